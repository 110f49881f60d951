/*
 * Thin wrapper over android.util.Log that writes under a fixed default tag. It drops every message
 * until setIsLoggable(true) is called, since the flag starts out false. The shorter overloads fill
 * in the tag, the priority and a null throwable before reaching the four-argument log.
 */
package androidx.leanback.util;

import android.util.Log;

public class LeanbackLogger {
    public static final String TAG = "leanback_tag";
    private static boolean isLoggable;

    public static void e(String msg, Throwable e) {
        e(TAG, msg, e);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static boolean isLoggable() {
        return isLoggable;
    }

    public static void log(int priority, String tag, String msg) {
        log(priority, tag, msg, null);
    }

    public static void setIsLoggable(boolean isLoggable) {
        LeanbackLogger.isLoggable = isLoggable;
    }

    public static void e(String tag, String msg, Throwable e) {
        log(Log.ERROR, tag, msg, e);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    /**
     * Only the five standard priorities from VERBOSE through ERROR are forwarded. Any other value,
     * including Log.ASSERT, is silently dropped, and a null throwable logs the message without a
     * stack trace.
     */
    public static void log(int priority, String tag, String msg, Throwable e) {
        if (isLoggable()) {
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(tag, msg, e);
                    return;
                case Log.DEBUG:
                    Log.d(tag, msg, e);
                    return;
                case Log.INFO:
                    Log.i(tag, msg, e);
                    return;
                case Log.WARN:
                    Log.w(tag, msg, e);
                    return;
                case Log.ERROR:
                    Log.e(tag, msg, e);
                    return;
                default:
                    return;
            }
        }
    }
}
