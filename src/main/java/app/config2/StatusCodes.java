/*
 * Holds one public, non-final array of code strings that any caller can replace or edit.
 */
package app.config2;

public class StatusCodes {
    public static String[] codes = {
            "120", "0", "196", "1",  "213","2", "2"
    };
}
