package app.camera;

import logging.LogPrinter;
import logging.LoggerAdapter;

/**
 * Ignores level and tag. The flag, fixed at construction, decides for every message.
 */
public class FlagPermissionFilter extends LoggerAdapter {
    public final boolean granted;

    public FlagPermissionFilter(LogPrinter logPrinter, boolean z) {
        super(logPrinter);
        this.granted = z;
    }

    // Allows or suppresses every message according to the fixed flag
    @Override
    public boolean isLoggable(int level, String tag) {
        return granted;
    }
}
