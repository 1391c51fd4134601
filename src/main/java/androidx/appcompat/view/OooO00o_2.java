package androidx.appcompat.view;

/**
 * Joins two strings.
 */
public final class OooO00o_2 {
    public static String OooO00o(String str, String str2) {
        return str + str2;
    }
}
