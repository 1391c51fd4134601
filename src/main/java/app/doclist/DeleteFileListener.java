/*
 * Dialog confirmation callback that deletes the file at the path given to the constructor when the
 * user confirms, through FileUtils2.deleteFile; cancelling does nothing.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MakeSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;

public class DeleteFileListener implements DialogCheck.CheckListener {
    private final String path;

    public DeleteFileListener(MakeSignActivity activity, String path) {
        this.path = path;
    }

    @Override
    public void onDone() {
        FileUtils2.deleteFile(this.path);
    }

    @Override
    public void onCancle() {
    }
}
