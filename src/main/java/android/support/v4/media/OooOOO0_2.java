package android.support.v4.media;

/**
 * Joins three strings.
 */
public final class OooOOO0_2 {
    public static String OooO00o(String str, String str2, String str3) {
        return str + str2 + str3;
    }
}
