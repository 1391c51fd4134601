/*
 * Stacks a loading indicator over a PhotoView and shows or hides it with timing rules. The
 * indicator appears only after 500 ms, and once shown it stays at least 500 ms. Only the
 * one-argument constructor builds the children; with the other constructors, photoView and
 * loadingIndicator stay null and both methods do nothing.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;

import com.wang.avi.AVLoadingIndicatorView;
import com.yalantis.ucrop.R;

import indicators.IndicatorStyle;

public class SjView extends RelativeLayout {

    public PhotoView photoView;
    public AVLoadingIndicatorView loadingIndicator;

    public SjView(Context context) {
        super(context);
        photoView = new PhotoView(context);
        loadingIndicator = new AVLoadingIndicatorView(context);
        loadingIndicator.setIndicatorColor(context.getResources().getColor(R.color.colorPrimary));
        loadingIndicator.setIndicator(new IndicatorStyle());
        RelativeLayout.LayoutParams params = new LayoutParams(100,100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingIndicator.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoView.setLayoutParams(params2);
        // The indicator is added after the PhotoView, so it draws on top, centred at 100×100.
        addView(photoView);
        addView(loadingIndicator);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    public SjView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public SjView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    /**
     * Cancels a pending show. If the indicator started under 500 ms ago, the hide is posted for
     * the remainder: a start 200 ms ago hides 300 ms later. A start time still at -1, as
     * showLoading leaves it, hides at once.
     */
    public void hideLoading(){
        if(loadingIndicator!=null){
            loadingIndicator.mDismissed = true;
            loadingIndicator.removeCallbacks(loadingIndicator.mDelayedShow);
            loadingIndicator.mPostedShow = false;
            long startTime = loadingIndicator.mStartTime;
            long elapsed = System.currentTimeMillis() - startTime;
            // keep the indicator visible for at least 500 ms once shown
            if (elapsed < 500 && startTime != -1) {
                if (!loadingIndicator.mPostedHide) {
                    loadingIndicator.postDelayed(loadingIndicator.mDelayedHide, 500 - elapsed);
                    loadingIndicator.mPostedHide = true;
                }
            } else {
                loadingIndicator.setVisibility(GONE);
            }
        }
    }

    /**
     * Cancels any pending hide and posts the show 500 ms out, only if no show is already posted;
     * repeated calls don't stack.
     */
    public void showLoading(){
        if(loadingIndicator!=null){
            loadingIndicator.mStartTime = -1;
            loadingIndicator.mDismissed = false;
            loadingIndicator.removeCallbacks(loadingIndicator.mDelayedHide);
            loadingIndicator.mPostedHide = false;
            if (!loadingIndicator.mPostedShow) {
                loadingIndicator.postDelayed(loadingIndicator.mDelayedShow, 500);
                loadingIndicator.mPostedShow = true;
            }
        }
    }
}
