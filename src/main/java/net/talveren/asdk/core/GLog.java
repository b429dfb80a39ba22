/*
 * Wraps android.util.Log in static calls for the debug, info, warning and error levels.
 * printStackTrace writes a throwable's full trace as one error entry.
 */
package net.talveren.asdk.core;

import android.util.Log;

/**
 * Log output of the SDK over android.util.Log.
 */
public final class GLog {

    private GLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void printStackTrace(String tag, Throwable throwable) {
        // The trace goes to the log as text at error level, not to standard error as
        // Throwable.printStackTrace would send it.
        Log.e(tag, Log.getStackTraceString(throwable));
    }
}
