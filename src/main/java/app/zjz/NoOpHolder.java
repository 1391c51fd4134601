/*
 * Holds nothing; its constructor ignores its int argument.
 */
package app.zjz;

public class NoOpHolder {
    public NoOpHolder(int unused) {
    }
}
