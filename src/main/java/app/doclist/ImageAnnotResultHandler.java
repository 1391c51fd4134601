/*
 * Main-thread end of an ImageAnnotActivity save. Any message clears the saving flag, hides the
 * loading indicator, reports success to the caller and finishes the activity.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity;

public class ImageAnnotResultHandler extends Handler {
    public final ImageAnnotActivity activity;

    public ImageAnnotResultHandler(ImageAnnotActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ImageAnnotActivity activity2 = activity;
        activity2.saving = false;
        activity2.hiddenLoading();
        // -1 is Activity.RESULT_OK, so the activity that started this one sees the save as
        // successful.
        activity.setResult(-1);
        activity.finish();
    }
}
