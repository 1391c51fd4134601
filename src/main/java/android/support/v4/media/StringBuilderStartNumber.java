package android.support.v4.media;

/**
 * Starts a StringBuilder with text, a number and more text; callers append the rest.
 */
public final class StringBuilderStartNumber {
    public static StringBuilder of(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }
}
