/*
 * Updates the preview's page counter each time the list's scroll state changes. It reads the last
 * visible position from a linear layout manager and shows it one-based against the adapter's item
 * count. Other layout managers leave the counter unchanged, and scroll offsets only go to the
 * superclass.
 */
package app.doclist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

public class PdfPreviewScrollListener extends RecyclerView.OnScrollListener {
    public final PDFPreviewRecycleActivity activity;

    public PdfPreviewScrollListener(PDFPreviewRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // 获取最后一个可见的item position
            activity.currentImageIndex = linearLayoutManager.findLastVisibleItemPosition();
            linearLayoutManager.findFirstVisibleItemPosition();
            // For example, last visible position 2 with 5 items shows "3/5". When nothing is
            // visible the position is RecyclerView.NO_POSITION (-1), which shows "0/5".
            activity.pageCountView.setText((1 + activity.currentImageIndex) + "/" + activity.adapter.getItemCount());
        }
    }
}
