package app.filter;

/**
 * Decides whether a string is accepted.
 */
public interface StringMatcher {
    boolean matches(String value);
}
