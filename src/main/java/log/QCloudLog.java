package log;

import android.util.Log;

/**
 * Debug log lines with printf-style arguments.
 */
public class QCloudLog {
    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
