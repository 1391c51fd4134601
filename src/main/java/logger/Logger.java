package logger;

import java.util.logging.Level;

/**
 * Receives log lines, optionally with the throwable that caused them.
 */
public interface Logger {
    void log(Level level, String message);

    void log(Level level, String message, Throwable throwable);
}
