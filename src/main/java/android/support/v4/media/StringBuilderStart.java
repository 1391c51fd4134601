package android.support.v4.media;

/**
 * Starts a StringBuilder with the given text; callers append the rest.
 */
public final class StringBuilderStart {
    public static StringBuilder of(String str) {
        return new StringBuilder().append(str);
    }
}
