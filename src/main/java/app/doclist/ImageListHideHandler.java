/*
 * Main-thread completion step: hides the loading view, then asks ImageListActivity.postReload to
 * reload the list, passing false as its flag.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

public class ImageListHideHandler extends Handler {
    public final ImageListActivity activity;

    public ImageListHideHandler(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        activity.hiddenLoading();
        ImageListActivity.postReload(activity, false);
    }
}
