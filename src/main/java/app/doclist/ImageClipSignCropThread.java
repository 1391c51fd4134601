/*
 * A background thread that crops the clip view's bitmap to its point array and enhances the
 * result. It then runs replaceColorPixels with white and saves the image as PNG at the path for
 * imagePaths' spareCounter entry. The crop points are sent afterwards, only when pointsChanged is
 * set.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import com.auto.crop.SmartCropper;

public class ImageClipSignCropThread extends Thread {
    private final ImageClipSignActivity activity;
    private final Handler handler;

    public ImageClipSignCropThread(ImageClipSignActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.clipView.getBitmap();
        Point[] pointArr = activity.clipView.getPointArray();
        Bitmap bitmapReplaceColor = PdfImageUtils.replaceColorPixels(SmartCropper.zengqiangV2Color(SmartCropper.crop(bitmap, pointArr)), Color.WHITE);
        String readFileText = activity.imagePaths.get(activity.spareCounter);
        String newImgPath = FileUtils2.getImagePath(readFileText);
        FileUtils2.saveBitmapPng(bitmapReplaceColor, newImgPath);
        // The message goes out before submitCropPoints, so the handler may run while the points
        // are still being sent.
        handler.sendEmptyMessage(0);
        if (activity.clipView.pointsChanged) {
            ImageClipSignActivity.submitCropPoints(activity, newImgPath, pointArr);
        }
    }
}
