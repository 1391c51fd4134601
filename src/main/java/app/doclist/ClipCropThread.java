/*
 * Saves the crop for the current image of an ImageClipActivity on a background thread, always to
 * "<name>_crop" under the image directory. After the file is saved and compressed, the Handler
 * gets message 0. Only the branch that saves the edited bitmap can go on to upload the crop
 * points.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

public class ClipCropThread extends Thread {
    public final ImageClipActivity activity;
    public final Handler handler;

    public ClipCropThread(ImageClipActivity activity2, Handler handler2) {
        this.activity = activity2;
        this.handler = handler2;
    }

    @Override
    public void run() {
        // When the handles are off the image corners, the layout's edited bitmap is saved and
        // points may be uploaded. Otherwise the original file is decoded and saved as the crop.
        if (!activity.imageLayout.isAtCorners()) {
            Bitmap bitmap = activity.imageLayout.getEditedBitmap();
            String name = activity.imagePaths.get(activity.currentIndex);
            String unused = FileUtils2.pdfScannerDir;
            // Example: the entry "page3" is written to the image path for "page3_crop", the same
            // name the other branch uses.
            String path = FileUtils2.getImagePath(name + "_crop");
            FileUtils2.saveBitmapJpeg(bitmap, path, 100);
            // Compression runs on the file just written, so it needs the save to have finished
            // first.
            FileUtils2.compressImage(path);
            // The handler is signalled before any upload, so the UI learns of the saved crop
            // without waiting on uploadPoints.
            handler.sendEmptyMessage(0);
            Point[] ps = activity.imageLayout.getPointArray();
            if (activity.imageLayout.uploadEnabled) {
                ImageClipActivity.uploadPoints(activity, path, ps);
                return;
            }
            return;
        }
        // With the handles on the corners there is nothing to cut, so the original file for
        // currentIndex is decoded and copied to the crop name.
        Bitmap bitmap2 = BitmapFactory.decodeFile(FileUtils2.getImagePath(activity.imagePaths.get(activity.currentIndex)));
        String str = activity.imagePaths.get(activity.currentIndex);
        String unused2 = FileUtils2.pdfScannerDir;
        String cropPath = FileUtils2.getImagePath(str + "_crop");
        FileUtils2.saveBitmapJpeg(bitmap2, cropPath, 100);
        FileUtils2.compressImage(cropPath);
        handler.sendEmptyMessage(0);
    }
}
