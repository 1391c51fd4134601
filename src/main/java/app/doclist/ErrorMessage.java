/*
 * Appends the exception's message to the caller's builder and returns the builder's full text.
 */
package app.doclist;

public final class ErrorMessage {
    public static String getErrorMessage(final Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }
}
