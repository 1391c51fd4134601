/*
 * Whatever the message holds, this handler hides the loading indicator and opens ImageListOne with
 * the "isSj" extra set to true. It then finishes the current ImagePaperActivity, so pressing back
 * from the new screen does not return to it.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

public class ImageListStartHandler extends Handler {
    public final ImagePaperActivity activity;

    public ImageListStartHandler(ImagePaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        Intent intent = new Intent(activity, ImageListOne.class);
        intent.putExtra("isSj", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
