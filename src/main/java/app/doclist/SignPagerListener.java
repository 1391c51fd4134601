/*
 * Works with the page-change listener, which only covers selections. When the pager creates the
 * view for activity.currentPage, that view becomes annotPageView and gets an AnnotPageListener.
 * Views created for other positions are left alone.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SignViewPager;

/**
 * Makes the page built for the current position the activity's page being signed.
 */
public class SignPagerListener implements SignViewPager.PagerCallback {

    private final SignPageActivity activity;

    public SignPagerListener(SignPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageCreated(int position, AnnotPageView pageView) {
        if (position == activity.currentPage) {
            activity.annotPageView = pageView;
            pageView.setOnQfzListener(new AnnotPageListener(activity));
        }
    }
}
