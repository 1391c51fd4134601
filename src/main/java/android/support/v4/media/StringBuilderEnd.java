package android.support.v4.media;

/**
 * Appends two strings to a builder and returns the whole text.
 */
public final class StringBuilderEnd {
    public static String appendTwo(StringBuilder sb, String str, String str2) {
        return sb.append(str).append(str2).toString();
    }
}
