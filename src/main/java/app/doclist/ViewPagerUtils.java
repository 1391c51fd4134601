package app.doclist;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;

public final class ViewPagerUtils {

    /**
     * Returns the view that is currently being displayed in the given ViewPager.
     */
    public static View getCurrentPageView(NormalViewPager viewPager) {
        // Pages must be tagged with their Integer position. If no view carries that tag, this
        // returns null.
        return viewPager.findViewWithTag(viewPager.getCurrentItem());
    }
}
