/*
 * Mutable pair of a boolean flag and a message string, both set in the constructor and public for
 * direct reading and change.
 */
package app.util;

public class ResultHolder {
    public boolean enabled;

    public String message;

    public ResultHolder(boolean enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }

}
