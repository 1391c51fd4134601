/*
 * Appends the int to the caller's builder, which changes it, and then logs the builder's whole
 * contents.
 */
package app.permission;

import logging.DebugLog;

public final class LogBuilder {
   public static void appendAndLog(StringBuilder builder, int value) {
      builder.append(value);
      DebugLog.info(builder.toString());
   }
}
