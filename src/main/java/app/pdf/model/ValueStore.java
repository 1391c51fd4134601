/*
 * Declares a store that reports whether it is valid or empty, counts its items, and sets an item
 * at a position.
 */
package app.pdf.model;

public interface ValueStore {
    boolean isValid();
    boolean isEmpty();
    void setItem(int position, Object item);
    int count();
}
