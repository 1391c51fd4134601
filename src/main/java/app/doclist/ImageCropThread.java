/*
 * Background perspective crop. It takes the layout's bitmap and its four frame points, crops with
 * SmartCropper.crop, then passes the result through zengqiangV2Color and replaceColorPixels with
 * white. The image is saved as PNG at the crop path derived from the selected image's path. The
 * handler gets message 0 once the file is written, before any point submission.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import com.auto.crop.SmartCropper;

public class ImageCropThread extends Thread {
    public final ImageClipOneActivity activity;
    public final Handler handler;

    public ImageCropThread(ImageClipOneActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {

        Bitmap bitmap = activity.imageLayout.getBitmap();
        // 得到四边形四个点的坐标
        Point[] imgPoints = activity.imageLayout.getPointArray();
        Bitmap saveBitmap = SmartCropper.crop(bitmap, imgPoints);
        saveBitmap = SmartCropper.zengqiangV2Color(saveBitmap);

        saveBitmap = PdfImageUtils.replaceColorPixels(saveBitmap, Color.WHITE);
        // Uses selectedIndex, so the file name follows the image currently chosen in the activity.
        String name = activity.imageList.get(activity.selectedIndex);
        String imgPath = FileUtils2.getImagePath(name);
        String savePath = FileUtils2.getCropPath(imgPath);
        FileUtils2.saveBitmapPng(saveBitmap, savePath);
        handler.sendEmptyMessage(0);
        // Points are submitted only when the layout's uploadEnabled is set.
        if (activity.imageLayout.uploadEnabled) {
            ImageClipOneActivity.submitClipPoints(activity, savePath, imgPoints);
        }
    }
}
