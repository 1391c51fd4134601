/*
 * On any message, reloads the activity, scrolls the thumbnail strip so the highlighted item's left
 * edge comes to the start, and shows the current page.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageColorItem;

public class ScrollToItemHandler extends Handler {
    public final ImageListActivity activity;

    public ScrollToItemHandler(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ImageListActivity.postReload(activity, false);
        ImageColorItem highlighted = activity.zengqiangItem;
        // zengqiangItem has to be a child of the container. Otherwise index is -1 and there is no
        // child to read.
        int index = activity.thumbnailContainer.indexOfChild(highlighted);
        View child = activity.thumbnailContainer.getChildAt(index);
        int left = child.getLeft();
        // Only the horizontal offset matters; y stays 0.
        activity.thumbnailScroll.smoothScrollTo(left, 0);
        ImageListActivity.showPage(activity, activity.currentPage, false);
    }
}
