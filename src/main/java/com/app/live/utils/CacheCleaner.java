/*
 * Deletes the app's stored data. The targets are the files, external files, data, cache, dex and
 * EPG cache directories, each resolved from `ContextHolder`'s application context and removed with
 * `FileUtils.deleteRecursively`.
 */
package com.app.live.utils;

import java.io.File;

import app.common.base.ContextHolder;

public class CacheCleaner {
  /**
   * Deletes app directories in this fixed order. Each step skips a null directory, and all steps
   * need ContextHolder.appContext to be set.
   */
  public static void clearAllData() {
    clearFilesDir();
    clearExternalFilesDir();
    clearDatasDir();
    clearCacheDirs();
    clearEpgCache();
  }

  public static void clearFilesDir() {
    // `Context.getFilesDir` is the app's private files directory. Deleting it removes everything
    // the app wrote there.
    File filesDir = ContextHolder.appContext.getFilesDir();
    if (filesDir != null) {
      FileUtils.deleteRecursively(filesDir);
    }
  }

  public static void clearExternalFilesDir() {
    File externalFilesDir = FileUtils.getExternalDir(ContextHolder.appContext, null);
    if (externalFilesDir != null) {
      FileUtils.deleteRecursively(externalFilesDir);
    }
  }

  public static void clearDatasDir() {
    File datasDir = FileUtils.getDatasDir(ContextHolder.appContext);
    if (datasDir != null) {
      FileUtils.deleteRecursively(datasDir);
    }
  }

  public static void clearEpgCache() {
    File epgCacheDir = FileUtils.getEpgCacheDir(ContextHolder.appContext);
    if (epgCacheDir != null) {
      FileUtils.deleteRecursively(epgCacheDir);
    }
  }

  /**
   * Two directories are cleared here. Each one has its own null check, so a missing cache
   * directory does not stop the dex directory from being deleted.
   */
  public static void clearCacheDirs() {
    File cacheDir = FileUtils.getCacheDir(ContextHolder.appContext);
    if (cacheDir != null) {
      FileUtils.deleteRecursively(cacheDir);
    }

    File dexCache = FileUtils.getDexDir(ContextHolder.appContext);
    if (dexCache != null) {
      FileUtils.deleteRecursively(dexCache);
    }
  }
}
