package app.common;

import android.util.Log;

/**
 * Reports of the carrier login code: plain log lines, and warnings with a title.
 */
public class DialogHelper {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void show(String title, String message) {
        Log.w(title, message);
    }
}
