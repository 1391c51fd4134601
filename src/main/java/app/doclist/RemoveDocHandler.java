/*
 * Asks for confirmation before removing the selected documents. On confirm it resolves the page
 * images of the selection and drops each image and its "_edit" variant from sync. It then removes
 * each selected document from sync, deletes its directory, leaves edit mode and reloads the list.
 * Cancel does nothing.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.yalantis.ucrop.R;

import java.util.ArrayList;

import app.cloudsync.SyncManager;

public class RemoveDocHandler extends Handler {
    public final DocListMoreActivity activity;

    public RemoveDocHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Called before the dialog is built; selectedPaths3 is read only later, inside onDone.
        activity.getSelectedPaths();
        DialogCheck dialog = new DialogCheck(activity);
        dialog.setTitle(activity.getString(R.string.pop_doc_remove_title));
        dialog.setContent(activity.getString(R.string.pop_doc_remove_content));
        dialog.listener = new DialogCheck.CheckListener() {
            @Override
            public void onDone() {
                // The double cast through a raw ArrayList lets the returned list be treated as a
                // list of strings.
                ArrayList<String> files = (ArrayList<String>) (ArrayList) activity.resolveEditedImages(activity.selectedPaths3);
                // remove the synced original and edited image of every page
                for (String file : files) {
                    // Example: a page whose last path segment is "p1" removes the image paths for
                    // "p1" and "p1_edit".
                    String lastPath = FileUtils2.getLastPathSegment(file);
                    SyncManager.synRemove(activity, FileUtils2.getImagePath(lastPath));
                    SyncManager.synRemove(activity, FileUtils2.getImagePath(lastPath + "_edit"));
                }
                for (String path : activity.selectedPaths3) {
                    SyncManager.synRemove(activity, path);
                    FileUtils2.deleteDocumentDir(path);
                }
                activity.setEditMode(false);
                activity.reloadList();
            }

            @Override
            public void onCancle() {

            }
        };
        dialog.show();
    }
}
