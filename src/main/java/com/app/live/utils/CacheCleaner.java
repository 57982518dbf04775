package com.app.live.utils;

import java.io.File;

import tv.live.core.AppContextHolder;

public class CacheCleaner {
  /**
   * Deletes app directories in this fixed order. Each step skips a null directory, and all steps
   * need AppContextHolder.appContext to be set.
   */
  public static void clearAllData() {
    clearFilesDir();
    clearDatabaseFiles();
    clearDatasDir();
    clearCacheDirs();
    clearCodeCache();
  }

  public static void clearFilesDir() {
    File filesDir = AppContextHolder.appContext.getFilesDir();
    if (filesDir != null) {
      FileUtils.deleteRecursively(filesDir);
    }
  }

  public static void clearDatabaseFiles() {
    // A null type asks for the root external directory, and that whole tree is deleted.
    File databaseFiles = FileUtils.getExternalDir(AppContextHolder.appContext, null);
    if (databaseFiles != null) {
      FileUtils.deleteRecursively(databaseFiles);
    }
  }

  public static void clearDatasDir() {
    File datasDir = FileUtils.getDatasDir(AppContextHolder.appContext);
    if (datasDir != null) {
      FileUtils.deleteRecursively(datasDir);
    }
  }

  public static void clearCodeCache() {
    File codeCache = FileUtils.getEpgCacheDir(AppContextHolder.appContext);
    if (codeCache != null) {
      FileUtils.deleteRecursively(codeCache);
    }
  }

  public static void clearCacheDirs() {
    File cacheDir = FileUtils.getCacheDir(AppContextHolder.appContext);
    if (cacheDir != null) {
      FileUtils.deleteRecursively(cacheDir);
    }

    // The dex directory is removed in the same step as the cache directory.
    File dexCache = FileUtils.getDexDir(AppContextHolder.appContext);
    if (dexCache != null) {
      FileUtils.deleteRecursively(dexCache);
    }
  }
}
