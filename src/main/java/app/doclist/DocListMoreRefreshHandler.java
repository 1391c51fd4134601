package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

/**
 * Passed to processSelection. Any message opens the rename dialog for the selectedPaths3 snapshot,
 * prefilled with this name and currentFolder, then leaves edit mode.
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
        instance.showRenameDialog(instance.selectedPaths3, true, path, instance.currentFolder);
        instance.setEditMode(false);
    }
}
