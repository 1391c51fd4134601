package android.support.v4.media;

/**
 * Starts a StringBuilder with two strings; callers append the rest.
 */
public final class StringBuilderStartTwo {
    public static StringBuilder of(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }
}
