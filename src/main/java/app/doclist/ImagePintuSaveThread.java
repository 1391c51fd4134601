/*
 * Renders each page of the activity's pintuView off the main thread and saves it as a quality-100
 * JPEG in temp storage. It then sends the path list in one Message to the given handler.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.ArrayList;
import java.util.List;

public class ImagePintuSaveThread extends Thread {
    private final ImagePintuActivity activity;
    private final String path;
    private final Handler handler;

    public ImagePintuSaveThread(ImagePintuActivity activity, String path, Handler handler) {
        this.activity = activity;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<String> tmpImages = new ArrayList();

        for(int i = 0; i < this.activity.pintuView.getTotalPage(); ++i) {
            Bitmap bmp = this.activity.pintuView.renderPage(i);
            if (bmp != null) {
                // Page numbers in file names are 1-based: path "doc" with three pages gives
                // doc_1.jpg, doc_2.jpg, doc_3.jpg. A null page is skipped, leaving a gap in the
                // numbering.
                String tmpImage = FileUtils2.getTempImagePath(this.path + "_" + (i + 1) + ".jpg");
                FileUtils2.saveBitmapJpeg(bmp, tmpImage, 100);
                tmpImages.add(tmpImage);
            }
        }

        // The message is sent once, after all pages, even when the list is empty.
        Message msg = new Message();
        msg.obj = tmpImages;
        this.handler.sendMessage(msg);
    }

}
