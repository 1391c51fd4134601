/*
 * Callback receiving the rectangle each time it changes.
 */
package gesture;

import android.graphics.RectF;

public interface RectListener {
    void onRectChanged(RectF rect); 
}
