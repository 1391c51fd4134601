/*
 * Saves the preview activity's current taskImage bitmap as a JPEG on a background thread, under a
 * freshly generated random id. It then hands the saved file path back through the supplied
 * Handler.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

public class BitmapSaveThread extends Thread {

    public final ImageTransPreviewActivity activity;
    public final Handler handler;

    public BitmapSaveThread(ImageTransPreviewActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.taskImage.bitmap;
        String id = FileUtils2.generateRandomId();
        String path = FileUtils2.getImagePath(id);
        FileUtils2.saveBitmapJpeg(bitmap, path, 100);
        // Whatever receives the message must read the path from msg.obj as a String, because the
        // message carries no what code.
        Message message = new Message();
        message.obj = path;
        handler.sendMessage(message);
    }
}
