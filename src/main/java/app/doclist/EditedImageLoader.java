/*
 * Picks the best available version of a page image and posts it as a decoded bitmap. It prefers
 * the "_edit" file and falls back to the "_crop" file, then to the plain image. It decodes the
 * chosen file through FileUtils2.decodeSampledBitmap and sends the result in msg.obj, which suits
 * a handler such as ImageHandler that casts obj to Bitmap.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.StringBuilderStart;

import androidx.appcompat.view.StringJoinTwo;

import app.permission.FileExistence;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

public class EditedImageLoader extends Thread {

    public final String path;
    public final Handler handler;

    public EditedImageLoader(CameraActivity activity, String path, Handler handler) {
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        String imagePath = FileUtils2.getImagePath(path);
        String editedPath = StringJoinTwo.join(imagePath, "_edit");
        // An edited file wins even when a crop file also exists.
        if (FileExistence.exists2(editedPath)) {
            imagePath = editedPath;
        } else {
            String cropPath = StringBuilderStart.of(imagePath).append("_crop").toString();
            if (new File(cropPath).exists()) {
                imagePath = StringJoinTwo.join(imagePath, "_crop");
            }
        }
        Bitmap bitmap = FileUtils2.decodeSampledBitmap(imagePath, 100);
        Message message = new Message();
        message.obj = bitmap;
        handler.sendMessage(message);
    }
}
