/*
 * Callback receiving a fling gesture's two events and its velocities.
 */
package ui.callback;

import android.view.MotionEvent;

public interface FlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
