/*
 * Fans each log call out to the registered sinks. log formats the message and takes the calling
 * thread's tag, then println adds any throwable's stack trace, puts in a placeholder for empty
 * text, and hands the entry to each sink that accepts it. Both methods are synchronized on the
 * dispatcher, so entries from different threads reach the sinks one at a time.
 */
package logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class LogDispatcher {
    public final ThreadLocal<String> localTag = new ThreadLocal();
    public final List<LogSink> handlers;


    public LogDispatcher() {
        this.handlers = new ArrayList();
    }

    /**
     * A message with a throwable becomes "text : trace", and a throwable alone becomes just the
     * trace. StackTraces returns "" for unknown-host chains, so a throwable-only call can still
     * end up logging the placeholder.
     */
    public synchronized void println(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable t) {
        String stackTraceString;
        if (t != null && message != null) {
            stackTraceString = StackTraces.getStackTraceString(t);
            message = message + " : " + stackTraceString;
        }

        if (t != null && message == null) {
            stackTraceString = StackTraces.getStackTraceString(t);
            message = stackTraceString;
        }

        boolean gotNothingToLog = message == null || message.length() == 0;
        if (gotNothingToLog) {
            message = "Empty/NULL log message";
        }

        Iterator iterator = this.handlers.iterator();

        while(iterator.hasNext()) {
            LogSink handler = (LogSink) iterator.next();
            if (handler.isLoggable(priority, tag)) {
                handler.log(priority, tag, message);
            }
        }

    }

    public final synchronized void log(int logLevel, @Nullable Throwable t, @NonNull String msg, @Nullable Object... args) {
        String msgStr = (String) Objects.requireNonNull(msg);
        // A tag set for the current thread applies to one message only
        String tag = (String)this.localTag.get();
        if (tag != null) {
            this.localTag.remove();
        }

        // Formatting runs only when arguments are present, so a message with a bare % and no
        // arguments passes through as-is instead of throwing.
        String logMsg = args != null && args.length != 0 ? String.format(msgStr, args) : msgStr;
        this.println(logLevel, tag, logMsg, t);
    }

}
