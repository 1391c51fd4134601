package gesture;

import android.view.View;

/**
 * Callback for a single tap on a photo view, with the tap's position in the view.
 */
public interface OnViewTapListener {
    default void onViewTap(View view, float x, float y) {
    }
}
