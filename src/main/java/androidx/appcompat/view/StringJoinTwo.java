package androidx.appcompat.view;

/**
 * Joins two strings.
 */
public final class StringJoinTwo {
    public static String join(String str, String str2) {
        return str + str2;
    }
}
