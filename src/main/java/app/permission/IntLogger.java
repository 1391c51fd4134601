/*
 * Logs the prefix joined directly to the int, with no separator, at info level.
 */
package app.permission;

import logging.DebugLog;

public final class IntLogger {
   public static void logWithNumber(String prefix, int value) {
      DebugLog.info(prefix + value);
   }
}
