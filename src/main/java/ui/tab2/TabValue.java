/*
 * Plain holder for four float edges.
 */
package ui.tab2;

public class TabValue {
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * The first argument sets left and the second sets right; top and bottom stay 0.
     */
    public TabValue(float top, float bottom) {
        this.left = top;
        this.right = bottom;
    }
    @Override
    public String toString() {
        return "TabValue{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
    }

    public TabValue() {
    }

}
