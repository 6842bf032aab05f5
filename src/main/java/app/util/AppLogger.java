/*
 * Static wrappers that pass tag and message straight to Log.d, Log.i and Log.e. The class has no
 * state and is never instantiated.
 */
package app.util;

import android.util.Log;

/**
 * The app's one logger, over android.util.Log.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
