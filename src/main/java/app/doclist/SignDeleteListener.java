/*
 * Confirmation listener that, on confirm, deletes the file at the given path and then reloads the
 * signing page's thumbnails; cancelling changes nothing.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;

public class SignDeleteListener implements DialogCheck.CheckListener {

    private final SignPageActivity activity;
    private final String path;

    public SignDeleteListener(SignPageActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onDone() {
        FileUtils2.deleteFile(path);
        activity.reloadThumbnails();
    }

    @Override
    public void onCancle() {
    }
}
