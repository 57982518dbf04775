package app.common.base;

import android.content.Context;

/**
 * Holds a shared Context
 */
public class ContextHolder {

    /**
     * Null until assigned, so readers must handle null.
     */
    public static Context appContext = null;
}
