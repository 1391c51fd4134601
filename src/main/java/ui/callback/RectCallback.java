/*
 * Callback receiving a RectF once a rectangle is ready.
 */
package ui.callback;

import android.graphics.RectF;

public interface RectCallback {

    void onRectReady(RectF rect);

}
