package android.support.v4.media;

/**
 * Starts a StringBuilder with the given text; callers append the rest.
 */
public final class OooO_2 {
    public static StringBuilder OooO00o(String str) {
        return new StringBuilder().append(str);
    }
}
