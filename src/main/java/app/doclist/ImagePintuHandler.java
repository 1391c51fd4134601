/*
 * Main-thread handler for ImagePintuActivity's export. It expects msg.obj to be a List<String> of
 * image paths, like the one ImagePintuSaveThread sends. It clears the exporting flag, hides the
 * loading view and opens the PDF preview of those images.
 */
package app.doclist;

import android.os.Handler;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

import java.util.List;

public class ImagePintuHandler extends Handler {
    private final ImagePintuActivity activity;

    public ImagePintuHandler(ImagePintuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        this.activity.isExporting = false;
        this.activity.hiddenLoading();
        List<String> paths = (List<String>) msg.obj;
        BaseActivity.openPdfPreview(this.activity, paths, false, "");
    }
}
