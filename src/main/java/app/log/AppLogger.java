package app.log;

import android.util.Log;

/**
 * Log lines under one tag, at android.util.Log priorities (6 = error).
 */
public class AppLogger {
    public static String tag = "AppLogger";

    public static boolean isLoggable(int priority) {
        return Log.isLoggable(tag, priority);
    }

    public static void log(int priority, String tag, String message, Throwable error) {
        Log.println(priority, tag, (message == null ? "" : message + "\n") + Log.getStackTraceString(error));
    }
}
