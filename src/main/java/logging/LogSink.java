/*
 * Contract for a log destination: the dispatcher calls isLoggable, then log only if it returned
 * true.
 */
package logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogSink {
    boolean isLoggable(int priority, @Nullable String tag);
    void log(int priority, @Nullable String tag, @NonNull String msg);
}
