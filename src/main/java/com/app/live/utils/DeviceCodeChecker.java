/*
 * Reports whether an integer equals one of two fixed codes.
 */
package com.app.live.utils;

public class DeviceCodeChecker {
  public static boolean isKnownDeviceCode(int code) {
    return code == 27042
        || code == 23946;
  }
}
