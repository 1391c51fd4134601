/*
 * Bridges a LogPrinter into a LogSink: log forwards each entry unchanged to the wrapped printer,
 * and subclasses decide isLoggable.
 */
package logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public abstract class LoggerAdapter implements LogSink{
    @NonNull
    public final LogPrinter delegate;

    public LoggerAdapter(@NonNull LogPrinter wrapper) {
        delegate = Objects.requireNonNull(wrapper);
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String msg) {
        delegate.log(priority, tag, msg);
    }
}
