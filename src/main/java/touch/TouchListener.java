package touch;

import android.view.MotionEvent;

/**
 * Receives the touch events a TouchThrottle lets through.
 */
public interface TouchListener {
    void onTouchEvent(MotionEvent ev);
}
