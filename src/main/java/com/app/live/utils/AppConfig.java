/*
 * Holds build and runtime settings in static fields. `init` fills them once, and code anywhere
 * reads them through getters. There is no instance state and no locking, so a reader sees default
 * values (null, 0, false) until `init` runs. The server address is read lazily from
 * `SettingsManager` and cached.
 */
package com.app.live.utils;

import android.text.TextUtils;

import app.tv.live.settings.SettingsManager;

public class AppConfig {

  public static String appId;

  public static String marketName;
  public static String appVersion;
  public static int appCode;
  public static int buildVersion;
  public static boolean debugMode;
  public static boolean debugFlag;
  /**
   * `init` does not set `alphaMode` or `debugFlag`; `debugFlag` has its own setter.
   */
  public static boolean alphaMode;

  public static String getMarketName() {
    return marketName;
  }

  public static int getAppCode() {
    return appCode;
  }

  public static String getAppVersion() {
    return appVersion;
  }

  public static void init(String id,
                          String market,
                          String appVer,
                          int appVerCode,
                          int buildVer,
                          String buildType) {
    appId = id;
    marketName = market;
    appVersion = appVer;
    appCode = appVerCode;

    buildVersion = buildVer;

    // The check is true for the build types "debug" and "alpha". The literal is the receiver of
    // `equals`, so a null or any other type gives false.
    debugMode = "debug".equals(buildType) || "alpha".equals(buildType);
  }

  public static boolean premiumEnabled;
  public static boolean logEnabled;
  public static String pushDeviceToken;

  public static boolean isPremiumEnabled() {
    return premiumEnabled;
  }

  public static void setPremiumEnabled(boolean premiumEnabled) {
    AppConfig.premiumEnabled = premiumEnabled;
  }

  public static void setLogEnabled(boolean logEnabled) {
    AppConfig.logEnabled = logEnabled;
  }

  public static void setPushDeviceToken(String pushDeviceToken) {
    AppConfig.pushDeviceToken = pushDeviceToken;
  }

  public static void setDebugFlag(boolean debugFlag) {
    AppConfig.debugFlag = debugFlag;
  }

  public static boolean isLogEnabled() {
    return logEnabled;
  }

  public static boolean isAlphaMode() {
    return alphaMode;
  }

  public static String cachedServerIp = "";

  public static String getCachedServerIp() {
    // An empty cache means nothing has been loaded yet. If the stored "mIp" is empty, "" is
    // returned without caching, so the next call reads the store again. A failing store is ignored
    // and leaves the cache empty.
    if (TextUtils.isEmpty(cachedServerIp)) {
      try {
        String serverIp =
            SettingsManager.getInstance().getString("mIp", "");
        if (TextUtils.isEmpty(serverIp)) {
          return "";
        }
        cachedServerIp = serverIp;
      } catch (Exception ignored) { }
    }
    return cachedServerIp;
  }

  //获取应用ID
  public static String getAppId() {
    return appId;
  }

  public static int getBuildVersion() {
    return buildVersion;
  }
}
