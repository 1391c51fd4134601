package android.support.v4.media;

/**
 * Starts a StringBuilder with text, a number and more text; callers append the rest.
 */
public final class OooO00o_2 {
    public static StringBuilder OooO00o(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }
}
