/*
 * Holds a null-or-empty test and a string hash.
 */
package app.crypto;

import java.util.regex.Pattern;

public class StringUtil {


    static {
        Pattern.compile("");
    }

    /**
     * Uses the same polynomial as String.hashCode, with silent int overflow: "ab" gives 97 * 31 +
     * 98 = 3105.
     */
    public static int javaHash(String s) {
        final int length = s.length();
        int result = 0;
        if (length > 0) {
            final char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                result = 31 * result + chars[i];
            }
        }
        return result;
    }

    public static boolean isNullOrEmpty(String arg) {
        return arg == null || arg.length() <= 0;
    }



}
