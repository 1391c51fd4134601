/*
 * Rotates the page image currently shown in an ImagePaperActivity by 90 degrees on a worker
 * thread, then sends an empty message to the handler. The file comes from the document JSON's
 * "img" array at the pager's current index. It is resolved through the temp image location when
 * openListPath equals cameraFilePath, and through the regular image location otherwise. When an
 * "_edit" copy exists next to it, that copy is rotated as well and also saved with an "_sj"
 * suffix.
 */
package app.doclist;

import app.camera.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageProcessThread extends Thread {
    public final ImagePaperActivity activity;
    public final Handler handler;

    public ImageProcessThread(ImagePaperActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            JSONArray imageArray = activity.docJson.getJSONArray("img");
            String editPath;
            if (activity.openListPath.equals(activity.cameraFilePath)) {
                editPath = FileUtils2.getTempImagePath(imageArray.getString(activity.viewPager.getCurrentItem()));
            } else {
                editPath = FileUtils2.getImagePath(imageArray.getString(activity.viewPager.getCurrentItem()));
            }
            Bitmap bitmap = ImageUtils.transformBitmap(BitmapFactory.decodeFile(editPath), 90.0f, false);
            // The rotated image overwrites its source at quality 100, so each run adds another 90
            // degrees to the stored file.
            FileUtils2.saveBitmapJpeg(bitmap, editPath, 100);
            String editCopyPath = editPath + "_edit";
            if (new File(editCopyPath).exists()) {
                Bitmap rotatedBitmap = ImageUtils.transformBitmap(BitmapFactory.decodeFile(editCopyPath), 90.0f, false);
                FileUtils2.saveBitmapJpeg(rotatedBitmap, editCopyPath, 100);
                // The rotated edit copy is written twice: back over itself and to the same base
                // path with "_sj" appended.
                FileUtils2.saveBitmapJpeg(rotatedBitmap, editPath + "_sj", 100);
            }
            // The message is sent only when no JSONException occurred; on that exception the
            // handler is never notified.
            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
