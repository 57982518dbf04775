package app.main.tv.Response;

import android.text.TextUtils;

public class ArrayHelper {

    /**
     * Whether one of the items equals the value; false for a null array.
     */
    public static boolean contains(String value, String[] items) {
        if (items == null) {
            return false;
        }
        for (String item : items) {
            if (TextUtils.equals(value, item)) {
                return true;
            }
        }
        return false;
    }
}
