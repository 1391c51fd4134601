/*
 * When the dialog is confirmed, the signature file at the given path is deleted, and afterwards
 * the signature thumbnails are reloaded. Cancelling the dialog leaves both the file and the
 * thumbnails untouched.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;

public class SignConfirmListener implements DialogCheck.CheckListener {
    public final SignActivity activity;
    public final String path;

    public SignConfirmListener(SignActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onDone() {
        FileUtils2.deleteFile(path);
        activity.loadSignThumbnails();
    }

    @Override
    public void onCancle() {
    }
}
