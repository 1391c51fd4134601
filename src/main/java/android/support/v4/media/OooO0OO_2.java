package android.support.v4.media;

/**
 * Joins a string and a number.
 */
public final class OooO0OO_2 {
    public static String OooO00o(String str, int i) {
        return str + i;
    }
}
