/*
 * Mutable holder for one string label, set at construction.
 */
package model;

public class LabelHolder {
    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
