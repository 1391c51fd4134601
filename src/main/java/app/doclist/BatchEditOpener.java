/*
 * When the user confirms the DialogCheck shown in ImageListOne, this callback opens
 * BatchEditActivity, using the activity's mActivity as the Intent context. Cancelling leaves the
 * screen unchanged.
 */
package app.doclist;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import com.obmeren.publicklib.dialog.DialogCheck;

public class BatchEditOpener implements DialogCheck.CheckListener {

    public final ImageListOne activity;

    public BatchEditOpener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.startActivity(new Intent(activity.mActivity, BatchEditActivity.class));
    }

    @Override
    public void onCancle() {
        // No action needed
    }
}
