/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding. The key string is first
 * right-padded with "0" to 32 characters, then encoded as UTF-8 and used as an AES key.
 */
package com.app.live.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * 字符串左对齐，不足的在右边补 pad
     *
     * @param str     源字符串
     * @param length  补齐后的长度
     * @param pad     需要添加的字符串
     */
    public static String padRight(String str, int length, String pad) {
        // Appends pad once for each missing character, so "abc" with length 5 and pad "0" gives
        // "abc00". A pad longer than one character overshoots the length. A string already at or
        // over the length comes back unchanged, not cut short.
        int strLen = str.length();
        if (strLen < length) {
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            for (int i = 0; i < length - strLen; i++) {
                sb.append(pad);
            }
            return sb.toString();
        }
        return str;
    }

    public static SecretKeySpec buildKey(String key) {
        // A key "abc" becomes "abc" plus 29 zeros, which is 32 bytes as UTF-8. Longer keys or
        // non-ASCII characters give other byte lengths, which cipher.init rejects unless they are
        // a valid AES size.
        String fullKey = padRight(key, 32, "0");
        try {
            byte[] strKey = fullKey.getBytes(Charset.forName("UTF-8"));
            return new SecretKeySpec(strKey, "AES");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static byte[] decodeBase64(String value) {
        return Base64.decode(value, Base64.NO_WRAP);
    }

    public static String decryptAes(String base64Text, String key) {
        // Every failure (bad Base64, a null or wrong-size key, a padding mismatch) is printed and
        // leaves this empty string as the return value.
        String result = "";
        try {

            byte[] data = AesUtil.decodeBase64(base64Text);

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, buildKey(key));

            byte[] decrypted = cipher.doFinal(data);
            result = new String(decrypted, Charset.forName("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
