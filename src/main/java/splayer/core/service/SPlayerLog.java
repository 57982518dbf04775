package splayer.core.service;

import android.content.Context;

/**
 * Forwards log lines to the host's log proxy through reflection.
 */
public class SPlayerLog {

    public static void loadHostLog(Context ctx) {
        // Looked up once; a failed lookup is retried on the next call.
        if (hostLogClass == null) {
            try {
                hostLogClass = ctx.getClassLoader().loadClass("com.norrovex.base.log.HostLogProxy");
            } catch (Throwable e) {
                // the host log proxy is optional
            }
        }
    }

    public static Class<?> hostLogClass;

    public static void log(String tag, String msg) {
        try {
            // Does nothing until the host class is loaded, since a null target returns early.
            ReflectUtils.invokeMethod(null, hostLogClass, "log", new Object[]{tag, msg});
        } catch (Throwable e) {
            // logging must never break the caller
        }
    }
}
