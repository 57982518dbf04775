/*
 * Reads the current process name from /proc/<pid>/cmdline and compares it with a wanted name. For
 * the main process, that name is the package name.
 */
package com.app.live.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class ProcessUtils {

  public static boolean isCurrentProcess(Context context, String name) {
    if (context == null) {
      return false;
    }
    String processName = readProcessName();
    // A null name counts as a match. A failed read gives "", which matches only an empty target.
    return processName == null || TextUtils.equals(processName, name);
  }

  public static boolean isMainProcess(Context context) {
    return isCurrentProcess(context, context == null ? null : context.getPackageName());
  }

  public static String readProcessName() {
    String processName = "";
    BufferedReader reader = null;
    try {
      int pid = android.os.Process.myPid();
      reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
      processName = reader.readLine();
      if (!StringUtils.isBlank(processName)) {
        // `trim` also strips the trailing NUL characters in cmdline, since they sort below the
        // space character.
        processName = processName.trim();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      HttpUtils.closeQuietly(reader);
    }
    return processName;
  }
}
