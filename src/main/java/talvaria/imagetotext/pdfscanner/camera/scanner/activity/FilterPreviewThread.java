/*
 * Background worker for ImageListActivity's filter screen. It decodes the cropped image of one
 * ImageItem and stores on the activity both the decoded original and a copy with the item's chosen
 * filter applied. It then builds a small preview for every filter option and posts each one to the
 * handler. Each preview Message carries the filter's R.id value in what and the Bitmap in obj, in
 * a fixed order. A final empty message with what -1 ends the batch.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.auto.crop.SmartCropper;
import com.jiujin.shijuan.cuoti.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

public class FilterPreviewThread extends Thread {

    public final ImageListActivity activity;
    public final ImageListActivity.ImageItem item;
    public final Handler handler;

    public FilterPreviewThread(ImageListActivity activity, ImageListActivity.ImageItem item, Handler handler) {
        this.activity = activity;
        this.item = item;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Works from the crop file derived from the item's path, not from the raw image.
        String imagePath = FileUtils2.getCropPath(item.imagePath);
        activity.originalBitmap = FileUtils2.decodeSampledBitmap(imagePath, 2448);
        // currentBitmap starts as the unfiltered original, so an item whose filterId matches none
        // of the branches below keeps the original as its current image.
        activity.currentBitmap = activity.originalBitmap;
        // A failed decode ends the thread before any message is sent, so the handler gets no
        // previews and no -1 marker in that case.
        if (activity.originalBitmap == null) {
            return;
        }
        if (this.item.filterId == R.id.mx) {
            activity.currentBitmap = SmartCropper.zengliang(activity.originalBitmap);
        }  else if (this.item.filterId == R.id.my) {
            activity.currentBitmap = SmartCropper.zengqiangV2(activity.originalBitmap);
        }  else if (this.item.filterId == R.id.mz) {
            activity.currentBitmap = SmartCropper.zengqiangV2Color(activity.originalBitmap);
        }  else if (this.item.filterId == R.id.ml) {
            activity.currentBitmap = SmartCropper.huidu(activity.originalBitmap);
        }  else if (this.item.filterId == R.id.mk) {
            activity.currentBitmap = SmartCropper.heibai(activity.originalBitmap);
        }  else if (this.item.filterId == R.id.mr) {
            activity.currentBitmap = SmartCropper.shengmo(activity.originalBitmap);
        }  else if (this.item.filterId == R.id.mp) {
            // The R.id.mp choice chains two steps: zengqiangV2 first, then tiaoseban with 1.2F and
            // two zeros on that result.
            activity.currentBitmap = SmartCropper.zengqiangV2(activity.originalBitmap);
            activity.currentBitmap = SmartCropper.tiaoseban(activity.currentBitmap,1.2F,0,0);
        }
        if (this.activity.originalBitmap == null) {
            return;
        }
        // Previews are built from the original, not from the filtered currentBitmap, so every
        // option starts from the same source.
        Bitmap bitmap = this.activity.originalBitmap;
        int width = 300;
        // Images wider than 300 px are scaled to width 300 with the aspect ratio kept. For
        // example, 1200x1600 gives radio 0.25 and h 400. Narrower images are used at their own
        // size.
        if (bitmap.getWidth() > width) {
            int w = 300;
            float radio = w * 1.0f / bitmap.getWidth();
            int h = (int) (bitmap.getHeight() * radio);
            bitmap = FileUtils2.scaleBitmap(bitmap, w, h);
        }
        // 原图
        Message msg = new Message();
        // The first message holds the scaled bitmap with no filter, tagged R.id.mo, which has no
        // branch in the filter chain above.
        msg.what = R.id.mo;
        msg.obj = bitmap;
        this.handler.sendMessage(msg);
        // 增量
        Bitmap zengliangBitmap = SmartCropper.zengliang(bitmap);
        msg = new Message();
        msg.what = R.id.mx;
        msg.obj = zengliangBitmap;
        this.handler.sendMessage(msg);

        // 增强
        Bitmap zengqiangBitmap = SmartCropper.zengqiangV2(bitmap);
        msg = new Message();
        msg.what = R.id.my;
        msg.obj = zengqiangBitmap;
        this.handler.sendMessage(msg);

        // 增彩
        Bitmap zengcaiBitmap = SmartCropper.zengqiangV2Color(bitmap);
        msg = new Message();
        msg.what = R.id.mz;
        msg.obj = zengcaiBitmap;
        this.handler.sendMessage(msg);

        // 灰度
        Bitmap huiduBitmap = SmartCropper.huidu(bitmap);
        msg = new Message();
        msg.what = R.id.ml;
        msg.obj = huiduBitmap;
        this.handler.sendMessage(msg);

        // 黑白
        Bitmap heibaiBitmap = SmartCropper.heibai(bitmap);
        msg = new Message();
        msg.what = R.id.mk;
        msg.obj = heibaiBitmap;
        this.handler.sendMessage(msg);

        // 省墨
        Bitmap shengmoBitmap = SmartCropper.shengmo(bitmap);
        msg = new Message();
        msg.what = R.id.mr;
        msg.obj = shengmoBitmap;
        this.handler.sendMessage(msg);

        // Uses the same two-step chain as the R.id.mp branch above, so this preview matches what
        // that filter gives at full size.
        bitmap = SmartCropper.zengqiangV2(bitmap);
        bitmap = SmartCropper.tiaoseban(bitmap,1.2F,0,0);
        msg = new Message();
        msg.what = R.id.mp;
        msg.obj = bitmap;
        this.handler.sendMessage(msg);

        // Sent after all eight previews as the last message, marking the end of the batch.
        this.handler.sendEmptyMessage(-1);
    }

}
