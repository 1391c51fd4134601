/*
 * Rebuilds the current pager page's image with its chosen filter and colour settings on a
 * background thread. The page's path is added to the pending list first. If the page's view
 * exists, its current bitmap is reused when its filter, brightness, contrast and hue already match
 * the item; otherwise the source is decoded again. The filter matching the item's filterId is then
 * applied, followed by the colour adjustment when needed. The result is stored on the item and
 * sent to the handler with the page index. The pending-filter flag is cleared at the end whether
 * or not a view was found.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.auto.crop.SmartCropper;
import com.jiujin.shijuan.cuoti.R;

import logging.DebugLog;

public class PagerImageThread extends Thread {
    public final ImageListActivity activity;
    public final Handler handler;

    public PagerImageThread(ImageListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        int pos = this.activity.imagePager.getCurrentItem();
        ImageListActivity.ImageItem item = this.activity.imageItems.get(pos);
        // Pages are tagged with their position, so this looks up the view for the current page; it
        // is null when the pager has not built it.
        PhotoView photoView = (PhotoView) this.activity.imagePager.findViewWithTag(pos);
        this.activity.pendingPaths.add(item.imagePath);
        if (photoView != null) {
            Bitmap bitmap = photoView.bitmap;
            boolean decoded = false;
            // Reload the source image when the shown one was rendered with other settings
            if (!(photoView.filterId == item.filterId && photoView.brightness == item.brightness && photoView.contrast == item.contrast && photoView.hue == item.hue)) {
                bitmap = FileUtils2.decodeSampledBitmap(item.imagePath, 2448);
                decoded = true;
                // The view's filter id is reset after a fresh decode, so it no longer claims the
                // old filter.
                photoView.filterId = R.id.mo;
                DebugLog.debugObject("drawPagerImage xiaoguo: 00000");
            }
            // A decode failure leaves the bitmap null, and then every filter step is skipped.
            if (bitmap != null) {
                // Exactly one branch runs per filter id; an id matching none of them leaves the
                // bitmap unfiltered.
                if (item.filterId == R.id.mx) {
                    DebugLog.debugObject("drawPagerImage xiaoguo: 111111");
                    bitmap = SmartCropper.zengliang(bitmap);
                } else if (item.filterId == R.id.my) {
                    DebugLog.debugObject("drawPagerImage xiaoguo: 22222");
                    bitmap = SmartCropper.zengqiangV2(bitmap);
                } else if (item.filterId == R.id.mz) {
                    DebugLog.debugObject("drawPagerImage xiaoguo: 333333");
                    bitmap = SmartCropper.zengqiangV2Color(bitmap);
                } else if (item.filterId == R.id.ml) {
                    DebugLog.debugObject("drawPagerImage xiaoguo: 44444");
                    bitmap = SmartCropper.huidu(bitmap);
                } else if (item.filterId == R.id.mk) {
                    DebugLog.debugObject("drawPagerImage xiaoguo: 55555");
                    bitmap = SmartCropper.heibai(bitmap);
                } else if (item.filterId == R.id.mr) {
                    DebugLog.debugObject("drawPagerImage xiaoguo: 66666");
                    bitmap = SmartCropper.shengmo(bitmap);
                } else if (item.filterId == R.id.mp) {
                    DebugLog.debugObject("drawPagerImage xiaoguo: 777777");
                    bitmap = SmartCropper.zengqiangV2(bitmap);
                    float saturation = 1.2f;
                    float contrast = 0.0f;
                    float bright = 0.0f;
                    // This branch layers tiaoseban over zengqiangV2, with 1.2 as the first value
                    // and zero for the other two.
                    bitmap = SmartCropper.tiaoseban(bitmap, saturation, contrast, bright);
                }
            }
            if (bitmap != null) {
                // A freshly decoded bitmap always gets the adjustment, because it starts without
                // it; a reused one gets it only when a colour value differs.
                if (decoded || !(photoView.brightness == item.brightness && photoView.contrast == item.contrast && photoView.hue == item.hue)) {
                    // Contrast is passed as an offset from 1, so a stored contrast of 0.0 gives
                    // 1.0 and 0.3 gives 1.3.
                    bitmap = SmartCropper.tiaoseban(bitmap, 1.0f + item.contrast, item.brightness, item.hue);
                    DebugLog.debugObject("drawPagerImage xiaoguo: 688");
                }
            }
            ImageListActivity.applyBitmapToItem(this.activity, item, bitmap);
            Message msg = new Message();
            // The page index travels in what, so the handler knows which page the bitmap in obj
            // belongs to.
            msg.what = pos;
            msg.obj = bitmap;
            this.handler.sendMessage(msg);
        }
        // Cleared on every run, including when no view was found, so another filter request can
        // start.
        this.activity.filterPending = false;
    }
}
