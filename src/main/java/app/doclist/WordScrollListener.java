/*
 * Keeps the word preview's page indicator in step with scrolling. Each time the scroll state
 * changes and the RecyclerView uses a LinearLayoutManager, the last visible item becomes
 * currentPage. The indicator then shows that page one-based, over the preview adapter's item
 * count. With any other layout manager, the indicator and currentPage stay as they were.
 */
package app.doclist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

public class WordScrollListener extends RecyclerView.OnScrollListener {
    public final ImageWordOneActivity activity;

    public WordScrollListener(ImageWordOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Example: with items 0 to 2 visible out of 4, currentPage becomes 2 and the indicator
            // reads "3/4".
            activity.currentPage = linearLayoutManager.findLastVisibleItemPosition();
            linearLayoutManager.findFirstVisibleItemPosition();
            activity.pageIndicator.setText((activity.currentPage + 1) + "/" + activity.previewAdapter.getItemCount());
        }
    }

    /**
     * Only the default behaviour runs here; the indicator changes on scroll state changes, not on
     * every scroll step.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
