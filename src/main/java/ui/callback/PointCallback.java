/*
 * Callback receiving the new x and y of a moved point.
 */
package ui.callback;

public interface PointCallback {

    void onPointMoved(float x, float y);

}
