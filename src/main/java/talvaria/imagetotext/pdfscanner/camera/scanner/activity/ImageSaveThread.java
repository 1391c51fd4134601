/*
 * Saves every page of the multi-image clip screen on a background thread, then reports completion
 * through the given handler. For a page whose view the pager still holds, the edited bitmap comes
 * from that view. Otherwise the image is decoded from its path, rotated or flipped if needed, and
 * cropped to its stored quad. Each result is saved as a quality 100 JPEG at the item path without
 * its edit suffix plus the activity's edit suffix. When the activity asks for it, a -1 entry is
 * recorded under the image's base name in the filter object. The image JSON is written once after
 * all pages are done.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.auto.crop.SmartCropper;

import app.camera.ImageUtils;

import logging.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageSaveThread extends Thread {
    public final ImageClipMoreActivity activity;
    public final Handler handler;

    public ImageSaveThread(ImageClipMoreActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.activity.clipItems.size(); i++) {
            Bitmap bitmap;
            ImageClipMoreActivity.ImageClipMoreItem item = this.activity.clipItems.get(i);
            // Pages are found by their page tag, so a null here means the pager has no view for
            // that index and the fallback branch below must rebuild the image from the file.
            ScannerImageLayout layout = (ScannerImageLayout) this.activity.viewPager.findViewWithTag(this.activity.getPageTag(i));
            DebugLog.debugObject("saveData111111111");
            if (layout != null) {
                DebugLog.debugObject("saveData2222222222222");
                // Rotation or a global flip causes the view's full bitmap to be written to the
                // edit-suffixed path before the edited bitmap is taken.
                if (item.rotation != 0.0f || this.activity.flipped) {
                    FileUtils2.saveBitmapJpeg(layout.getBitmap(), FileUtils2.stripEditSuffix(item.path) + this.activity.editSuffix, 100);
                }
                bitmap = layout.getEditedBitmap();
            } else {
                DebugLog.debugObject("saveData3333333333333");
                bitmap = BitmapFactory.decodeFile(item.path);
                if (item.rotation != 0.0f || this.activity.flipped) {
                    // The same rotation and flip are applied to the decoded file so the crop
                    // points below line up with the transformed image.
                    bitmap = ImageUtils.transformBitmap(bitmap, item.rotation, this.activity.flipped);
                    FileUtils2.saveBitmapJpeg(bitmap, FileUtils2.stripEditSuffix(item.path) + this.activity.editSuffix, 100);
                    DebugLog.debugObject("saveData4444444444");
                }
                if (item.points != null) {
                    DebugLog.debugObject("saveData5555555555555");
                    // Corner order passed to the cropper: points 0, 1, 3, 2 of the stored quad
                    Point[] points = new Point[]{new Point((int) item.points[0], (int) item.points[1]), new Point((int) item.points[2], (int) item.points[3]), new Point((int) item.points[6], (int) item.points[7]), new Point((int) item.points[4], (int) item.points[5])};
                    bitmap = SmartCropper.crop(bitmap, points);
                    DebugLog.debugObject("points:" + points);
                }
            }
            String baseName = FileUtils2.getBaseName(item.path);
            // Both branches end here, so every item writes its final bitmap to the edit-suffixed
            // path.
            FileUtils2.saveBitmapJpeg(bitmap, FileUtils2.stripEditSuffix(item.path) + this.activity.editSuffix, 100);
            DebugLog.debugObject("saveData88888:" + item.path);
            if (this.activity.shouldSaveFilter()) {
                JSONObject json = this.activity.imageJson;
                try {
                    // The base name was taken from the item path before saving, so the key matches
                    // the image file and not the edit suffix.
                    FileUtils2.getFilterObject(json).put(baseName, -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    new JSONObject();
                }
            }
        }
        DebugLog.debugObject("saveData9999999:");
        // Written only after the loop, so the JSON file on disk reflects all items at once.
        FileUtils2.writeTextFile(this.activity.openListPath, this.activity.imageJson.toString());
        // An empty message with what 0 tells the handler's thread that every page has been saved.
        this.handler.sendEmptyMessage(0);
    }
}
