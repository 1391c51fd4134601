/*
 * Background crop-and-save for the signature clip screen. When the frame sits at the corners, the
 * current image file is decoded unchanged; otherwise the frame's four view points are mapped to
 * image coordinates and the layout bitmap is cropped. The result is saved as a quality-100 JPEG
 * named with "_crop", compressed, and then message 0 is posted. Point submission follows only for
 * a real crop whose points changed.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageFourLayout;

import com.auto.crop.SmartCropper;

public class SignCropThread extends Thread {
    public final ImageClipSignActivity activity;
    public final Handler handler;

    public SignCropThread(ImageClipSignActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap originalBitmap = null;
        boolean noCrop = activity.clipView.isAtCorners();
        if (noCrop) {
            // 不用裁切
            String imagePathName = activity.imagePaths.get(activity.currentIndex);
            originalBitmap = BitmapFactory.decodeFile(FileUtils2.getImagePath(imagePathName));
        } else {
            ScannerImageFourLayout layout = activity.clipView;
            // Re-reads isAtCorners; if it now holds, the layout bitmap is saved uncropped.
            if (layout.isAtCorners()) {
                originalBitmap = layout.bitmap;
            } else {
                Point topLeft = layout.mapViewToImage(layout.pointView.topLeft);
                Point topRight = layout.mapViewToImage(layout.pointView.topRight);
                Point bottomLeft = layout.mapViewToImage(layout.pointView.bottomLeft);
                Point bottomRight = layout.mapViewToImage(layout.pointView.bottomRight);
                try {
                    // Points are passed clockwise: top-left, top-right, bottom-right, bottom-left,
                    // which differs from the order the fields were read in.
                    originalBitmap = SmartCropper.crop(layout.bitmap,
                            new Point[]{topLeft, topRight, bottomRight, bottomLeft});
                } catch (Exception e) {
                    e.printStackTrace();
                    originalBitmap = null;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.hiddenLoading();
                        }
                    });
                    return;
                }
            }
        }
        String imagePathName = activity.imagePaths.get(activity.currentIndex);
        String saveName = imagePathName + "_crop";
        String imgPath = FileUtils2.getImagePath(saveName);
        FileUtils2.saveBitmapJpeg(originalBitmap, imgPath, 100);
        // compressImage runs on the saved file before the message is posted, so the handler is
        // signalled only after both steps.
        FileUtils2.compressImage(imgPath);
        handler.sendEmptyMessage(0);
        if (!noCrop) {
            Point[] imgPoints = activity.clipView.getPointArray();
            if (activity.clipView.pointsChanged) {
                ImageClipSignActivity.submitCropPoints(activity, imgPath, imgPoints);
            }
        }
    }
}
