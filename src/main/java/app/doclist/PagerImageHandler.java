/*
 * Handles messages for the pager of filtered page images. A message whose what is a view id puts
 * its bitmap into the matching ImageColorItem. A -1 message, when the current page is not marked,
 * either reapplies the selected filter to every page or shows the current page's filtered image. A
 * ready _temp file is decoded directly. Otherwise loading is shown and a PagerImageThread renders
 * the page, while filterPending blocks a second run.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.permission.FileExistence;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PagerImageThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageColorItem;

public class PagerImageHandler extends Handler {
    public final ImageListActivity activity;
    public final boolean autoShow;

    public PagerImageHandler(ImageListActivity activity, boolean autoShow) {
        this.activity = activity;
        this.autoShow = autoShow;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Any what other than -1 is treated as a view id. A -1 message also takes this route while
        // the current page is marked.
        if (msg.what != -1 || activity.isCurrentPageMarked()) {
            Bitmap bitmap = (Bitmap) msg.obj;
            ImageColorItem item = activity.findViewById(msg.what);
            if (item != null) {
                item.setImageBitmap(bitmap);
            }
            return;
        }

        if (autoShow && activity.useToAll) {
            if (activity.selectedItem != null) {
                activity.onFilterSelected(activity.selectedItem, false);
            }
            return;
        }

        // On the thread path filterPending stays true, because this method clears it only on the
        // temp-file path.
        if (activity.filterPending) return;
        activity.filterPending = true;

        int index = activity.imagePager.getCurrentItem();
        ImageListActivity.ImageItem item = activity.imageItems.get(index);
        String basePath = FileUtils2.stripEditSuffix(item.imagePath);
        String path = basePath + "_temp";

        if (FileExistence.exists2(path)) {
            LogUtils.log("drawPagerImage tempFile.exists: ", path);
            // pendingPaths records images already shown from their temp file, so a repeated -1
            // message does not decode the same file again.
            if (!activity.pendingPaths.contains(item.imagePath)) {
                int size = activity.imageItems.size();
                Bitmap bitmap = FileUtils2.decodeSampledBitmap(path, 2448);
                activity.showBitmapAt(bitmap, index);
                activity.pendingPaths.add(item.imagePath);
            }
            activity.filterPending = false;
        } else {
            activity.setLoading(true);
            ImageListHandler2 handler = new ImageListHandler2(activity);
            new PagerImageThread(activity, handler).start();
        }
    }
}
