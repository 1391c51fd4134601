/*
 * A WebView with a 3 px full-width horizontal ProgressBar added as a child. A ProgressChromeClient
 * updates the bar during page loads and hides it at 100. onScrollChanged moves the bar to the
 * current scroll offset so it stays at the top of the visible area. Setting another
 * WebChromeClient replaces ProgressChromeClient, and the bar then stops updating.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    // 进度条控件
    public ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout parameters position the bar by x and y, which is what onScrollChanged
        // later adjusts.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressBar);

        // 设置 ChromeClient
        setWebChromeClient(new ProgressChromeClient());
    }

    // 滚动时让进度条跟随到可见区域的顶部
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast depends on the AbsoluteLayout parameters set in the constructor.
        LayoutParams lp = (LayoutParams)progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only 100 hides the bar. Any lower value shows it again, for example 10 at the start
            // of the next load.
            if(newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if(progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);

                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
