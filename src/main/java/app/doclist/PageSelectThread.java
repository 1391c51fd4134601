/*
 * Waits half a second on its own thread, then on the UI thread refreshes the ScannerImageLayout of
 * the ViewPager's current page and adds that page's tag to activity.loadedPaths. The page view is
 * found by the tag from getPageTag, so it must have been created with that same tag.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

// 功能：延迟500ms后在UI线程刷新ViewPager当前页的图片视图，并记录该页的标签

public class PageSelectThread extends Thread {

    // --- 字段 ---
    public final ImageClipMoreActivity activity;

    // --- 构造方法 ---
    public PageSelectThread(ImageClipMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The 500 ms sleep runs off the UI thread; only the view work is posted back with
            // runOnUiThread.
            Thread.sleep(500L);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageClipMoreActivity activity = PageSelectThread.this.activity;
                    // This expects the current page's view to be attached with tag
                    // getPageTag(currentItem). Otherwise findViewWithTag returns null and
                    // refreshLayout() throws.
                    NormalViewPager viewPager = activity.viewPager;
                    ((ScannerImageLayout) viewPager.findViewWithTag(activity.getPageTag(viewPager
                            .getCurrentItem()))).refreshLayout();
                    activity.loadedPaths.add(activity.getPageTag(activity.viewPager.getCurrentItem()));
                }
            });
        } catch (InterruptedException e) {
            // If the sleep is interrupted, nothing is posted, so the page is neither refreshed nor
            // recorded.
            e.printStackTrace();
        }
    }
}
