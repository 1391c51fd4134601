/*
 * Appends comma-joined lines, each led by a configured prefix, to one log file that is kept near
 * 50 KB. logThrowable turns a throwable into its stack-trace text and hands it to writeLines. Both
 * methods are synchronized on the class, so concurrent writers produce whole lines. Nothing is
 * written until logFileName and logPrefix hold values the helper does not report as blank.
 */
package app.report;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import oaid.fetch.AlipaySdkUtils;

public final class ErrorLogger {

    public static String logDir = "";
    public static String logFileName = "";
    public static String logPrefix = "";

    public static synchronized void logThrowable(Throwable th) {
        ArrayList<String> lines = new ArrayList<>();
        // A null throwable still writes a line, consisting of just the prefix followed by ", ".
        lines.add(th != null ? getStackTrace(th) : "");
        writeLines(lines);
    }

    private static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }


    public static synchronized void writeLines(List<String> list) {
        if (AlipaySdkUtils.isBlank(logFileName)
                || AlipaySdkUtils.isBlank(logPrefix)) {
            return;
        }
        // For prefix P and entries a and b, the line is "P, a, b" followed by a newline.
        StringBuffer sb = new StringBuffer();
        sb.append(logPrefix);
        for (String str : list) {
            sb.append(", " + str);
        }
        sb.append("\n");

        try {
            File directory = new File(logDir);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File logFile = new File(logDir, logFileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // The limit adds the line's character count to the file's current byte length. For
            // example, a 51000-byte file and a 300-character line give 51300, so the file is
            // overwritten with just that line.
            long newLength = logFile.length();
            int added = sb.length();
            newLength = newLength + added;

            // Past 50 KB the file is started over instead of appended to.
            FileWriter fileWriter;
            if (newLength <= 51200) {
                fileWriter = new FileWriter(logFile, true);
            } else {
                fileWriter = new FileWriter(logFile);
            }
            try {
                fileWriter.write(sb.toString());
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (Exception e) {
            // Failures while logging are ignored.
        }
    }

}
