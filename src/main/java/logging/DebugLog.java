package logging;

import androidx.annotation.Nullable;

/**
 * Short debug-log calls on top of Logs' dispatcher: priority 3 for debug, 4 for info, 6 for
 * errors. The parts of log are joined as they are, never used as a format.
 */
public final class DebugLog {

    public static void log(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        Logs.logger.log(3, null, sb.toString());
    }

    public static void d(String msg) {
        Logs.logger.log(3, null, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void logDebug(String msg) {
        d(msg);
    }

    public static void debugObject(@Nullable Object object) {
        Logs.debugObject(object);
    }

    public static void info(String msg) {
        Logs.logger.log(4, null, String.valueOf(msg));
    }

    public static void error(String msg) {
        Logs.logger.log(6, null, String.valueOf(msg));
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void errorWithThrowable(Throwable t, String msg) {
        Logs.logger.log(6, t, String.valueOf(msg));
    }
}
