/*
 * Holds the running app's identity and distribution channel in static fields. It answers flavour
 * questions by comparing the current package name with fixed package constants. `init` must run
 * first: it creates the preference store, sets the fields and picks the market channel. A stored
 * market channel wins over the channel read by `ChannelReader`, which wins over the passed
 * default. The choice is then saved and handed to `ChannelManager`. `isWhitelistedDevice` compares
 * an MD5 hash of the app label with a fixed list and caches the result.
 */
package com.app.live.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.common.base.ContextHolder;
import tv.live.core.settings.ChannelManager;
import tv.market.core.channel.ChannelReader;

public class ChannelSettings {

  public static String sunPackage = "com.kklive.sun";
  public static String premiumPackage = "com.premium.acme";
  public static String starrySkyLivePackage = "com.quatetec.starryskylive";
  public static String starrySkyPackage = "com.quatetec.fs.starryskylive";
  public static String kktvPackage = "com.qy.kktv";
  public static String clockPackage = "com.android.hd.clock.qy";
  public static String itvPackage = "com.itv.live";
  public static String joyPackage = "com.joy.happy";
  public static String fileBrowserPackage = "com.qy.file.brower.app";
  public static String coolIptvPackage = "com.system.miui.cool.iptv";
  public static String audiovisualPackage = "com.audiovisual.live";
  public static String enthusiastsPackage = "com.television.enthusiasts";
  public static String currentPackage;

  public static String appName;
  /**
   * Values: -1 means not yet decided, 0 means rejected, 1 means accepted. Only
   * `isWhitelistedDevice` sets this field.
   */
  public static int whitelistState = -1;
  public static boolean debugMode;
  public static String defaultChannel;
  public static String extraChannel;
  public static int versionCode;
  public static String buildFlavor;
  public static String marketChannel;
  /**
   * Null until `init` runs. `getEnvToggle` and `setEnvToggle` check for that;
   * `getStoredMarketChannel` and `setLastChannelId` need `init` to have run first.
   */
  public static PreferenceStore prefs;

  public static boolean isPromoteChannel(Context context) {
    if (context == null) {
      return false;
    }
    String processName = DeviceUtils.getProcessName(context);
    // True only for a process name ending in "promote" or "cdqd". A null context or an empty name
    // gives false.
    return !TextUtils.isEmpty(processName) && (processName.endsWith("promote") || processName.endsWith("cdqd"));
  }

  public static String getExtraChannel() {
    return extraChannel;
  }

  public static int getVersionCode() {
    return versionCode;
  }

  public static String getAppName() {
    return appName;
  }

  public static void init(Context context,
                          String pkgName,
                          String name,
                          int verCode,
                          String defChannel,
                          String type,
                          String flavor,
                          String extra) {
    prefs = new PreferenceStore(context, "settings.prefs");

    currentPackage = pkgName;
    appName = name;
    versionCode = verCode;
    debugMode = "debug".equals(type) || "alpha".equals(type);
    buildFlavor = flavor;
    extraChannel = extra;
    try {
      // Any `Throwable` from `ChannelReader` is ignored. `defaultChannel` then stays empty and
      // falls back to the passed default below.
      defaultChannel = ChannelReader.getDefaultChannel(context);
    } catch (Throwable e) {
    }
    if (TextUtils.isEmpty(defaultChannel)) {
      defaultChannel = defChannel;
    }
    // Example: on first launch nothing is stored and `ChannelReader` gives "abc", so "abc" is
    // saved. Later launches use the saved "abc" even if `ChannelReader` returns something else, so
    // the first channel sticks.
    String defaultMarketChannel = getStoredMarketChannel();
    if (TextUtils.isEmpty(defaultMarketChannel)) {
      marketChannel = defaultChannel;
      prefs.putString("key_market_channel", getMarketChannel());
    } else {
      marketChannel = defaultMarketChannel;
    }
    Log.i("ss_tmp_tag","defaultMarketChannel:"+marketChannel);
    // Passing the chosen channel on keeps `ChannelManager` and this class in agreement.
    ChannelManager.instance().setChannel(context, marketChannel);
  }

  public static String getStoredMarketChannel() {
    return prefs.getString("key_market_channel", "");
  }

  public static boolean getEnvToggle(boolean defaultValue) {
    if (prefs != null) {
      return prefs.getBoolean("key_tv_app_env_toggle", defaultValue);
    } else {
      return defaultValue;
    }
  }

  public static void setEnvToggle(boolean envToggle) {
    if (prefs != null) {
      prefs.putBoolean("key_tv_app_env_toggle", envToggle);
    }
  }

  public static void setLastChannelId(String channelId) {
    prefs.putString("last_channel_id", channelId);
  }

  public static String getMarketChannel() {
    return marketChannel;
  }

  public static String getAppLabel(Context context) {
    String label = "";
    try {
      PackageManager pm = context.getPackageManager();
      // The label resource id comes from the package's `ApplicationInfo` and is resolved through
      // the context's resources. Any failure, such as a missing resource, is printed and "" is
      // returned.
      ApplicationInfo info = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;

      label = context.getResources().getString(info.labelRes);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return label;
  }

  public static String getCurrentPackage() {
    return currentPackage;
  }

  /**
   * These checks return a boxed `Boolean` but only ever true or false. Each calls `equals` on
   * `currentPackage`, so they throw if `init` has not set it.
   */
  public static Boolean isAudiovisualPackage() {
    if (getCurrentPackage().equals(audiovisualPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isTelevisionEnthusiasts() {
    if (getCurrentPackage().equals(enthusiastsPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isStarrySkyLiveSetSailAgain() {
    // Both conditions must hold: the starry live package, and a stored market channel of exactly
    // "SetSailAgain". The stored preference is read, not the `marketChannel` field.
    if (getCurrentPackage().equals(starrySkyLivePackage) && getStoredMarketChannel().equals("SetSailAgain")) {
      return true;
    }
    return false;
  }

  public static Boolean isStarrySkyPackage() {
    if (getCurrentPackage().equals(starrySkyLivePackage) || getCurrentPackage().equals(starrySkyPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isFileBrowserPackage() {
    if (getCurrentPackage().equals(fileBrowserPackage)) {
      return true;
    }
    return false;
  }

  public static boolean isWhitelistedDevice() {
    // The answer is worked out once and cached. Packages other than the two starry ones are
    // rejected at once and cached as 0.
    if (whitelistState < 0) {
      boolean isLive = isStarrySkyPackage();
      if (!isLive) {
        whitelistState = 0;
        return false;
      }

      String label = getAppLabel(ContextHolder.appContext);
      // An empty label returns false without caching, so `whitelistState` stays -1 and the next
      // call tries again.
      if (TextUtils.isEmpty(label)) {
        return false;
      }
      // Lower-casing makes the hash match the lower-case hex in the list, whatever case `Md5Util`
      // produces.
      final String labelHash = Md5Util.md5(label).toLowerCase();
      // Hashes of the accepted app labels
      final List<String> iptvList = new ArrayList<String>() {
        {
          add("b15e89a00200ad308a4f10a2e8841cd1");
          add("6b6be9a3a3747148735e1e45799941d8");
          add("208f70e36048b496a240c8541d83023d");
          add("01221d306b69a77cfb22094559ea3eff");
          add("23a9953f5339e6db935e7c02bd28a2dc");
          add("5917e53ec449d8e672c71f112e5881bf");
          add("40fcf2a85e97d56a2573f10d02910b03");
          add("f8a1a6b7fed6e330d9f0d671f07f2b4c");
          add("cd0f607b1590a1bf28ffcbb513c652d7");
          add("7577cbf14bf132ca0f39ba05aa2ca365");
        }
      };
      if (iptvList.contains(labelHash)) {
        whitelistState = 1;
      } else {
        whitelistState = 0;
      }
    }
    return whitelistState == 1;
  }

  public static Boolean isPremiumPackage() {
    if (getCurrentPackage().equals(premiumPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isSunPackage() {
    if (getCurrentPackage().equals(sunPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isSunOrPremiumPackage() {
    // True for either the sun or the premium package, the same as `isSunPackage` or
    // `isPremiumPackage`.
    if (getCurrentPackage().equals(sunPackage) || getCurrentPackage().equals(premiumPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isClockPackage() {
    if (getCurrentPackage().equals(clockPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isKtvLivePackage() {
    // Matches four packages: both starry ones, itv and joy.
    if (getCurrentPackage().equals(starrySkyLivePackage) || getCurrentPackage().equals(itvPackage)
        || getCurrentPackage().equals(joyPackage) || getCurrentPackage().equals(starrySkyPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isKtvPackage() {
    if (getCurrentPackage().equals(kktvPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isIptvPackage() {
    if (getCurrentPackage().equals(coolIptvPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isItvPackage() {
    if (getCurrentPackage().equals(itvPackage)) {
      return true;
    }
    return false;
  }

  public static Boolean isEnthusiastsPackage() {
    if (getCurrentPackage().equals(enthusiastsPackage)) {
      return true;
    }
    return false;
  }

  /**
   * Flavours that have no package in this build; their checks answer false.
   */
  public static Boolean isPremiumEditionPackage() {
    return false;
  }

  public static Boolean isFavoritePackage() {
    return false;
  }

  public static Boolean isLiveCatalogPackage() {
    return false;
  }

  public static Boolean isSearchPackage() {
    return false;
  }

  public static Boolean isPipPackage() {
    return false;
  }
}
