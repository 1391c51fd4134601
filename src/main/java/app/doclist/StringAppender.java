/*
 * Appends four strings to a builder in order; StringBuilder.append writes a null argument as
 * "null".
 */
package app.doclist;

public final class StringAppender {

    public static void appendAll(StringBuilder sb, String str1, String str2, String str3, String str4) {
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }
}
