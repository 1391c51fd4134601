/*
 * Crops the activity's image on a worker thread and reports where the result was saved. The bitmap
 * and the corner points both come from the activity's image layout, and SmartCropper produces the
 * cropped bitmap. The cropped bitmap is written as a JPEG under the question image directory. The
 * saved path then goes back to the caller's Handler in the Message's obj field.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.StringJoinThree;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.auto.crop.SmartCropper;
import com.obmeren.publicklib.model.PubDevice;

import logging.DebugLog;

public class CropAndSaveThread extends Thread {
    public final SelectWrongQuestionActivity activity;
    public final Handler handler;

    public CropAndSaveThread(SelectWrongQuestionActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap cropped = SmartCropper.crop(activity.imageLayout.getBitmap(), activity.imageLayout.getPointArray());
        // The file name is the current epoch time in milliseconds, for example 1700000000000, with
        // no extension.
        String path = String.valueOf(System.currentTimeMillis());
        DebugLog.log("zipFilePath: ", path);
        String savePath = PubDevice.getPath("jsonData/question/image");
        if (!path.equals("")) {
            savePath = StringJoinThree.join(savePath, "/", path);
        }
        // Quality 100 is the highest JPEG quality, so the crop is stored with the least
        // compression loss.
        FileUtils2.saveBitmapJpeg(cropped, savePath, 100);
        Message msg = new Message();
        // The receiving handler reads obj as the saved file path string.
        msg.obj = savePath;
        handler.sendMessage(msg);
    }
}
