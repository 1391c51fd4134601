/*
 * Background save of the current clip. It writes the edited bitmap as a quality-100 JPEG named
 * with "_crop", or writes originalBitmap when the frame still sits at the corners. It then passes
 * the plain image path to deleteTempFile and posts message 0 to the handler. Point submission runs
 * only after that message is posted.
 */
package app.doclist;

import android.graphics.Point;
import android.os.Handler;
import android.support.v4.media.StringBuilderStart;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

public class CropSaveThread extends Thread {
    public final ImageClipOneActivity activity;
    public final Handler handler;

    public CropSaveThread(ImageClipOneActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        String imageName = activity.imageList.get(activity.imageIndex);
        StringBuilder saveName = StringBuilderStart.of(imageName);
        // Example: image name "a1" is saved through getImagePath("a1_crop").
        String imgPath = FileUtils2.getImagePath(saveName.append("_crop").toString());
        FileUtils2.saveBitmapJpeg(!activity.imageLayout.isAtCorners()
                ? activity.imageLayout.getEditedBitmap()
                : activity.originalBitmap, imgPath, 100);
        String filePath = FileUtils2.getImagePath(imageName);
        FileUtils2.deleteTempFile(filePath);
        handler.sendEmptyMessage(0);
        // Points are submitted only after a real crop, and only when uploadEnabled is set.
        if (!activity.imageLayout.isAtCorners()) {
            Point[] imgPoints = activity.imageLayout.getPointArray();
            if (activity.imageLayout.uploadEnabled)
                ImageClipOneActivity.submitClipPoints(activity, imgPath, imgPoints);
        }
    }
}
