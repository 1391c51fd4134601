/*
 * Scroll listener that keeps ImageWordTwoActivity's page indicator in step with its RecyclerView.
 * When the scroll state changes, it treats the last visible item as the current page. onScrolled
 * only delegates to the superclass.
 */
package app.doclist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordTwoActivity;

public class ImageWordScrollListener extends RecyclerView.OnScrollListener {
    private final ImageWordTwoActivity activity;

    public ImageWordScrollListener(ImageWordTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers leave currentPage and the indicator unchanged.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            this.activity.currentPage = linearManager.findLastVisibleItemPosition();
            linearManager.findFirstVisibleItemPosition();
            StringBuilder sb = new StringBuilder();
            // Shown 1-based: last visible position 2 of 5 items reads "3/5". With no visible item
            // the position is -1, giving "0/count".
            sb.append(this.activity.currentPage + 1).append("/").append(this.activity.previewAdapter.getItemCount());
            this.activity.pageIndicator.setText(sb.toString());
        }

    }
}
