/*
 * After the password check passes, passes the selected documents to the activity's
 * createPdfFromEdited and then leaves edit mode.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

public class HomeRefreshHandler extends Handler {
    public final HomeV2Activity activity;

    public HomeRefreshHandler(HomeV2Activity activity) {
        this.activity = activity;
    }

    public void handleMessage(@NonNull Message msg) {
        activity.createPdfFromEdited(activity.selectedPaths5);
        activity.setEditMode(false);
    }
}
