/*
 * Mutable holder for a single int, set at construction and publicly writable.
 */
package model;

public class IntValue {
    public IntValue(int i) {
        value = i;

    }

    public int value;

}
