/*
 * Declares one method that writes a message with a priority and an optional tag.
 */
package logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogPrinter {
    void log(int priority, @Nullable String tag, @NonNull String msg);
}
