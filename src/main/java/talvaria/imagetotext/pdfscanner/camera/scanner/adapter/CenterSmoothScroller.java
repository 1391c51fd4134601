/*
 * A smooth scroller that centers the target view, using the same midpoint offset and
 * 100/densityDpi speed as CenterLayoutManager.CenterScroller.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenterSmoothScroller extends LinearSmoothScroller {

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                int snapPreference) {
        // Integer halving rounds toward zero, so odd sizes can leave the two centers one pixel
        // apart.
        return (boxStart + (boxEnd - boxStart) / 2) -
                (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 100f / displayMetrics.densityDpi;
    }

    protected CenterSmoothScroller() {
        super(null);
    }
}
