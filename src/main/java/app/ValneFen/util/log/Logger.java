/*
 * Static logging helpers that write to Android's Log under one shared tag, gated by the mutable
 * level field. Callers use debug and the two logError overloads. These build text with
 * formatMessage, which prefixes a bracketed category and may append a stack trace from
 * stackTraceOf, and then pass it to writeLog. All settings are public static fields, so any code
 * can change the tag, the level or the dump switch at run time.
 */
package app.ValneFen.util.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * 日志工具
 * 该类提供了日志输出的实现
 */
public class Logger {
    public static String tag = "mediaapp";
    /**
     * Compared against Log priority numbers, VERBOSE 2 up to ERROR 6. With the default of 6,
     * debug's check of level >= 4 passes, while a level of 3 silences debug; logError's check of
     * level >= 2 fails only for a level below 2.
     */
    public static int level = Log.ERROR;

    public static boolean dumpEnabled = false;

    /**
     * info级别的日志输出
     *
     * @param category 日志类别
     * @param message  日志内容
     */
    public static final void debug(String category, String message) {
        if (level >= Log.INFO) {
            writeLog(Log.INFO, tag, formatMessage(category, message, null));
        }
    }

    /**
     * error级别的日志输出，附带异常信息
     *
     * @param category  日志类别
     * @param message   日志内容
     * @param throwable 异常信息
     */
    public static final void logError(String category, String message, Throwable throwable) {
        if (level >= Log.VERBOSE) {
            writeLog(Log.ERROR, tag, formatMessage(category, message, throwable));
        }
    }

    /**
     * error级别的日志输出
     *
     * @param category 日志类别
     * @param message  日志内容
     */
    public static final void logError(String category, String message) {
        if (level >= Log.VERBOSE) {
            writeLog(Log.ERROR, tag, formatMessage(category, message, null));
        }
    }

    /**
     * 获取信息中的堆栈内容，异常链中含有UnknownHostException时返回空串
     *
     * @param throwable 异常信息
     */
    public static String stackTraceOf(Throwable throwable) {
        if (null == throwable) {
            return "";
        }

        boolean hasUnknownHostException = false;
        // Walks the cause chain from the outer throwable, so an UnknownHostException wrapped at
        // any depth makes the whole trace empty.
        Throwable node = throwable;
        while (null != node) {
            if (node instanceof UnknownHostException) {
                hasUnknownHostException = true;
                break;
            }
            node = node.getCause();
        }
        if (hasUnknownHostException) {
            return "";
        }

        // printStackTrace writes the outer throwable and its causes into the in-memory writer, and
        // toString then returns that text with its line breaks.
        final StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * @param category  日志类别
     * @param message   日志内容
     * @param throwable 异常内容
     */
    public static final String formatMessage(String category, String message, Throwable throwable) {
        // For category net, message timeout and no throwable, this gives [net]timeout; with a
        // throwable, a newline and the trace follow, and if the trace is empty the text ends with
        // that newline.
        String msg = (null != throwable) ? message + "\n" + stackTraceOf(throwable) : message;
        return new StringBuffer().append("[").append(category).append("]").append(msg).toString();
    }

    public static final void writeLog(int logLevel, String tag, String message) {
        Log.println(logLevel, tag, message);
        // dumpHook runs after each line is written while dumpEnabled is true, and it is false by
        // default.
        if (dumpEnabled) {
            dumpHook();
        }
    }

    public static final void dumpHook() {
    }
}
