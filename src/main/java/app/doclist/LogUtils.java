/*
 * Joins a prefix and a message and writes them as one debug log entry.
 */
package app.doclist;

public final class LogUtils {

    public static void log(String prefix, String msg) {
        logging.Logs.debugObject(prefix + msg);
    }
}
