/*
 * Simple class constructed from a boolean, with no fields or methods.
 */
package model;

public class FlagOption {
    public FlagOption(boolean b) {
    }
}
