/*
 * Builds a PDF at path on a background thread from the activity's image paths, the shared
 * currentRect, the default text and the preview quality setting. It then sends message 0 to the
 * handler.
 */
package app.doclist;

import config2.ScanQualityConfig;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.PdfCreator;

import com.itextpdf.text.BadElementException;

import java.io.IOException;

public class WordConvertThread extends Thread {

    private final ImageWordOneActivity activity;
    private final String path;
    private final Handler handler;

    public WordConvertThread(ImageWordOneActivity activity, String path, Handler handler) {
        this.activity = activity;
        this.path = path;
        this.handler = handler;
    }

    public void run() {
        try {
            PdfCreator.createPdf(
                activity, path,
                ImageWordOneActivity.currentRect,
                activity.imagePaths,
                null,
                false, 0, 0,
                activity.defaultText,
                ScanQualityConfig.previewQuality);
        } catch (IOException | BadElementException e) {
            // Creation errors are only printed and message 0 still follows, so the handler gets
            // the same message for a failed build and a good one.
            e.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }
}
