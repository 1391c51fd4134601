package app.util2;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reads system-dependent separators when the class is loaded.
 *
 */
public class SystemDefaults {
    /**
     * A constant like this is inlined, so reading it never runs the static block.
     */
    public static final int ZERO = 0;

    static {
        char separatorChar = File.separatorChar;
        StringWriter writer = new StringWriter(4);
        new PrintWriter(writer).println();
        writer.toString();
    }
}
