package android.support.v4.media;

/**
 * Joins a string and a number.
 */
public final class StringJoinNumber {
    public static String join(String str, int i) {
        return str + i;
    }
}
