/*
 * When the check dialog is confirmed, stores the current clip and opens ImageClipOneActivity for a
 * result with request code 111, with go_image_list set to false. Cancelling does nothing.
 */
package app.doclist;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public class ImageListDialogListener implements DialogCheck.CheckListener {
    private final ImageListActivity activity;

    public ImageListDialogListener(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onDone() {
        int i = ImageListActivity.NO_CODE;
        // The clip is stored before the launch, so it is in place when ImageClipOneActivity
        // starts.
        activity.putCurrentClip();
        Intent intent = new Intent(activity, ImageClipOneActivity.class);
        intent.putExtra("go_image_list", false);
        activity.startActivityForResult(intent, 111);
    }
}
