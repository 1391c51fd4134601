/*
 * Runs on a background thread to bake each batch image's pending rotation and filter into a saved
 * copy. It walks the adapter's image list in order and decodes each file. It rotates first, then
 * applies at most one SmartCropper filter chosen by filterMode, and writes the result beside the
 * source with an "_edit" suffix. After every item has been visited it sends message 0 to the
 * handler, so the receiver can act once all files are written.
 */
package app.doclist;

import app.camera.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.media.StringBuilderStart;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.auto.crop.SmartCropper;

import java.util.List;

public class BatchFilterThread extends Thread {

    public final BatchEditActivity activity;
    public final Handler handler;

    public BatchFilterThread(BatchEditActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<BatchImageBean> items = activity.adapter.imageBeans;
        for (int i = 0; i < items.size(); i++) {
            BatchImageBean item = items.get(i);
            Bitmap source = BitmapFactory.decodeFile(item.path);
            // Items with both rotate and filterMode at 0 are left untouched on disk.
            if (item.rotate != 0 || item.filterMode != 0) {
                Bitmap result = source;
                if (item.rotate != 0) {
                    result = ImageUtils.transformBitmap(source, item.rotate, false);
                }
                // A failed decode or rotation leaves result null, so that item is neither saved
                // nor deleted.
                if (result == null) {
                    continue;
                }
                // A filterMode outside 1 to 6 applies no filter, but a rotated image is still
                // saved.
                switch (item.filterMode) {
                    case 1:
                        result = SmartCropper.zengqiangV2(result);
                        break;
                    case 2:
                        result = SmartCropper.heibai(result);
                        break;
                    case 3:
                        result = SmartCropper.zengqiangV2Color(result);
                        break;
                    case 4:
                        result = SmartCropper.shengmo(result);
                        break;
                    case 5:
                        result = SmartCropper.zengliang(result);
                        break;
                    case 6:
                        result = SmartCropper.huidu(result);
                        break;
                }
                // Any existing edit suffix is stripped before "_edit" is appended, and the file is
                // written at quality 100; the source path is handed to deleteTempFile only after
                // the save.
                FileUtils2.saveBitmapJpeg(result, StringBuilderStart.of(FileUtils2.stripEditSuffix(item.path)).append("_edit").toString(), 100);
                FileUtils2.deleteTempFile(item.path);
            }
        }
        handler.sendEmptyMessage(0);
    }
}
