/*
 * Runs when any message reaches this handler, whatever its contents. It clears the activity's
 * converting flag, logs the PDF path and starts a Pdf2WordThread for that path.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.support.v4.media.StringBuilderStart;

import androidx.annotation.NonNull;

import logging.Logs;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

public class CreatePdfHandler extends Handler {
    private final ImageWordOneActivity activity;
    private final String path;

    public CreatePdfHandler(ImageWordOneActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override // android.os.Handler
    public void handleMessage(@NonNull Message msg) {
        activity.converting = false;
        Logs.debugObject(StringBuilderStart.of("createPdf:").append(path).toString());
        // The upload and the first status poll run on this new thread, so the blocking network
        // call stays off this handler's looper.
        new Pdf2WordThread(activity, path).start();
    }
}
