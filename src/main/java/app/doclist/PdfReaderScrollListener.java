/*
 * Keeps the PDF reader's page counter in step with scrolling. Each time the scroll state changes
 * and the RecyclerView uses a LinearLayoutManager, the last visible item becomes currentIndex. The
 * counter then shows that index one-based, over the adapter's item count. With any other layout
 * manager, the counter and currentIndex stay as they were.
 */
package app.doclist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;

public class PdfReaderScrollListener extends RecyclerView.OnScrollListener {
    public final PDFReaderActivity activity;

    public PdfReaderScrollListener(PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Example: with items 3 to 5 visible out of 10, currentIndex becomes 5 and the counter
            // reads "6/10".
            activity.currentIndex = linearLayoutManager.findLastVisibleItemPosition();
            linearLayoutManager.findFirstVisibleItemPosition();
            activity.pageCountView.setText((activity.currentIndex + 1) + "/" + activity.adapter.getItemCount());
        }
    }

    /**
     * Only the default behaviour runs here; the counter is updated on scroll state changes, not on
     * every scroll step.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
