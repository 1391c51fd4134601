/*
 * Runs SmartCropper on the layout's bitmap using the four handle points, recolors the result with
 * PdfImageUtils, and saves it as a PNG. Message 0 goes to the Handler before the optional point
 * upload.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import com.auto.crop.SmartCropper;

public class ClipSmartCropThread extends Thread {
    public final ImageClipActivity activity;
    public final Handler handler;

    public ClipSmartCropThread(ImageClipActivity activity2, Handler handler2) {
        this.activity = activity2;
        this.handler = handler2;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.imageLayout.getBitmap();
        Point[] ps = activity.imageLayout.getPointArray();
        Bitmap resultBitmap = SmartCropper.zengqiangV2Color(SmartCropper.crop(bitmap, ps));
        Bitmap resultBitmap2 = PdfImageUtils.replaceColorPixels(resultBitmap, -1);
        // The entry is picked by legacyCount rather than currentIndex, and the file has no suffix,
        // so the PNG replaces that entry's own image file.
        String path = FileUtils2.getImagePath(activity.imagePaths.get(activity.legacyCount));
        FileUtils2.saveBitmapPng(resultBitmap2, path);
        handler.sendEmptyMessage(0);
        if (activity.imageLayout.uploadEnabled) {
            ImageClipActivity.uploadPoints(activity, path, ps);
        }
    }
}
