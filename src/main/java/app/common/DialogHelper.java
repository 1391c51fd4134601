package app.common;

import android.util.Log;

/**
 * Messages of the sign-in helpers that the SDK would surface: written to logcat.
 */
public class DialogHelper {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void show(String title, String msg) {
        Log.w(title, msg);
    }
}
