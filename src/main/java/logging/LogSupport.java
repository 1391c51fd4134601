/*
 * Declares an empty public class in the logging package with no members.
 */
package logging;

public class LogSupport {
}
