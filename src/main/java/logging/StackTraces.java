/*
 * Renders a throwable's full printStackTrace output, causes included, as a string, but returns an
 * empty string when any link in its cause chain is an UnknownHostException.
 */
package logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class StackTraces {
    public static String getStackTraceString(Throwable tr) {
        Throwable tmp;
        // No stack trace when the failure stems from an unknown host
        for(tmp = tr; tmp != null; tmp = tmp.getCause()) {
            if (tmp instanceof UnknownHostException) {
                return "";
            }
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
