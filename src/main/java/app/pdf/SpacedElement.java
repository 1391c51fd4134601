/*
 * Exposes the vertical spacing and top padding of a PDF element.
 */
package app.pdf;

public interface SpacedElement {
    float getSpacingBefore();

    float getPaddingTop();
}
