/*
 * Mutable holder for one string of text, set at construction.
 */
package model;

public class TextValue {
    public String text;

    public TextValue(String text) {
        this.text = text;
    }
}
