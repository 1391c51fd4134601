/*
 * Appends left, the separator character and right to the builder, in that order.
 */
package app.doclist;

public final class StringAppender2 {
    public static void appendWithSeparator(StringBuilder sb, String left, char separator, String right) {
        sb.append(left).append(separator).append(right);
    }
}
