package android.support.v4.media;

/**
 * Starts a StringBuilder with two strings; callers append the rest.
 */
public final class OooOO0_2 {
    public static StringBuilder OooO00o(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }
}
