/*
 * Single-method callback for a fling, given two motion events and two floats, returning a boolean.
 */
package gesture;

import android.view.MotionEvent;

public interface FlingListener {

    boolean onFling(MotionEvent event, MotionEvent event2, float f, float f2);
}
