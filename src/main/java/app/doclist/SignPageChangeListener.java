/*
 * Keeps the signing screen in step with the pager. On each page selection it records the current
 * page and updates the position counter. It then makes that page's view the annotation target with
 * a new AnnotPageListener.
 */
package app.doclist;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.permission.IntLogger;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

import com.jiujin.shijuan.cuoti.R;

public class SignPageChangeListener implements ViewPager.OnPageChangeListener {

    private final SignPageActivity activity;

    public SignPageChangeListener(SignPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int pos, float pos2, int pos3) {
    }

    @Override
    public void onPageSelected(int pos) {
        IntLogger.logWithNumber("onPageSelected: ", pos);
        activity.currentPage = pos;
        ((TextView) activity.findViewById(R.id.abs)).setText((pos + 1) + "/" + activity.pageCount);
        // Page views are tagged with their position, so this lookup finds the view of the selected
        // page.
        activity.annotPageView = (AnnotPageView) activity.viewPager.findViewWithTag(pos);
        activity.annotPageView.setOnQfzListener(new AnnotPageListener(activity));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
