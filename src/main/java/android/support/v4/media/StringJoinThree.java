package android.support.v4.media;

/**
 * Joins three strings.
 */
public final class StringJoinThree {
    public static String join(String str, String str2, String str3) {
        return str + str2 + str3;
    }
}
