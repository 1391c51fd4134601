/*
 * Starts exporting the selected documents' images after the password check. It shows the loading
 * indicator and runs the gallery save on a background thread, which sends its messages to the
 * success handler.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

public class HomeExportHandler extends Handler {
    public final HomeV2Activity activity;

    public HomeExportHandler(HomeV2Activity activity) {
        this.activity = activity;
    }

    public void handleMessage(@NonNull Message msg) {
        activity.showLoading();
        Handler successHandler = new HomeSuccessHandler(activity);
        Thread imageSyncThread = new HomeImageSyncThread(activity, successHandler);
        imageSyncThread.start();
    }
}
