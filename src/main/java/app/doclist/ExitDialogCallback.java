/*
 * Confirming the exit dialog finishes the camera activity. Cancelling does nothing, so the
 * activity stays open.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public class ExitDialogCallback implements DialogCheck.CheckListener {

    public final CameraActivity activity;

    public ExitDialogCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.finish();
    }

    @Override
    public void onCancle() {

    }
}
