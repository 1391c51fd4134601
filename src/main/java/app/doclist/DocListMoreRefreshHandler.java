package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

/**
 * Passed to checkPasswords. Any message opens the share dialog for the selectedPaths3 snapshot,
 * with this name and currentFolder, then leaves edit mode.
 */
public class DocListMoreRefreshHandler extends Handler {
    private final String path;
    private final DocListMoreActivity activity;

    public DocListMoreRefreshHandler(DocListMoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        DocListMoreActivity instance = activity;
        instance.showShareDialog(instance.selectedPaths3, true, path, instance.currentFolder);
        instance.setEditMode(false);
    }
}
