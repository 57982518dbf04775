package tv.common.base.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class TextEncoder {

    /**
     * The UTF-8 bytes of text in Base64, on one line.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
