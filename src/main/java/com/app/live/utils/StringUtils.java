/*
 * Static string helpers: matching a value against candidates, blank checks that count
 * whitespace-only text as empty, Base64 decoding to text, and lowercase hex formatting of bytes
 * with an optional separator.
 */
package com.app.live.utils;

import android.text.TextUtils;
import android.util.Base64;

public class StringUtils {

	public static boolean equalsAny(String src, String... dst) {
		// A null or empty source, or no candidates, gives false before any comparison.
		if (TextUtils.isEmpty(src) || dst.length <= 0) {
			return false;
		}

		for (String s : dst) {
			if (TextUtils.equals(s, src)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String nullToEmpty(String str) {
		return isBlank(str) ? "" : str;
	}

	public static String decodeBase64(String str) {
		if (isBlank(str)) {
			return "";
		}

		byte[] bytes = Base64.decode(str, Base64.DEFAULT);
		// Bytes become text with the platform default charset.
		return new String(bytes);
	}

	public static String toHexString(byte[] array) {
		return toHexStringWithSeparator(array, null);
	}

	public static String toHexStringWithSeparator(byte[] array, String separator) {
		StringBuilder sb = new StringBuilder();

		for (byte b : array) {
			// Masking maps negative bytes into 0..255 and single digits get a leading zero: -1
			// gives "ff", 10 gives "0a".
			String hex = Integer.toHexString(b & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
			if (separator != null) {
				sb.append(separator);
			}
		}
		// Drop the trailing separator
		return separator == null || sb.length() == 0 ? sb.toString() : sb.substring(0, sb.lastIndexOf(separator));
	}
}
