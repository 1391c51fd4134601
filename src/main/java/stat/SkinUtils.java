package stat;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the events of one payment; resolve turns them into one record line.
 */
public class SkinUtils {
    public final List<String> events = new ArrayList<>();

    public synchronized void recordEvent(String tag, String subject, String content) {
        events.add(tag + "," + subject + "," + content);
    }

    public synchronized void recordTagged(String subject, String content, String detail) {
        events.add(subject + "," + content + "," + detail);
    }

    /**
     * The subject followed by every event so far, separated by '|'; the events are then cleared.
     */
    public synchronized String resolve(String subject) {
        StringBuilder sb = new StringBuilder(subject);
        for (String e : events) {
            sb.append('|').append(e);
        }
        events.clear();
        return sb.toString();
    }

    public static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
