package app.common;

import android.util.Log;

/**
 * Debug and info lines of the carrier login code.
 */
public class AppLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
