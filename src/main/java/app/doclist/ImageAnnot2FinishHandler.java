/*
 * Main-thread end of an ImageAnnotActivity2 save. Any message clears the saving flag, hides the
 * loading indicator and finishes the activity without setting a result.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;

public class ImageAnnot2FinishHandler extends Handler {
    public final ImageAnnotActivity2 activity;

    public ImageAnnot2FinishHandler(ImageAnnotActivity2 activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ImageAnnotActivity2 activity2 = activity;
        activity2.saving = false;
        activity2.hiddenLoading();
        activity.finish();
    }
}
