// Stands in for an obfuscated file helper that the app's build placed in Tiny's package: file by path, length, size text, extension-to-MIME table.
package com.zxy.tiny.core;

import java.io.File;
import java.util.Locale;

public class Oooo0_2 {

    /** Extension (with the dot) and its MIME type. */
    public static final String[][] OooO00o = {
            {".jpg", "image/jpeg"}, {".jpeg", "image/jpeg"}, {".png", "image/png"},
            {".webp", "image/webp"}, {".gif", "image/gif"}, {".bmp", "image/bmp"}};

    /** Size as text: 1536 gives "1.50KB". */
    public static String OooO00o(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", bytes / 1048576.0);
        return String.format(Locale.US, "%.2fGB", bytes / 1073741824.0);
    }

    /** The file at path, or null for a blank path. */
    public static File OooO0O0(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    /** Length of the file at path; 0 when it is missing. */
    public static long OooO0OO(String path) {
        File file = OooO0O0(path);
        return file != null && file.isFile() ? file.length() : 0L;
    }
}
