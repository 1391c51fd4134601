/*
 * Asks for confirmation, then removes the selected documents from the older document list. Nothing
 * changes until the dialog's onDone runs, and cancel does nothing. onDone may first delete the
 * folder named by basePath. It then moves each selected document into the recycle area, telling
 * SyncManager about each removal. Finally it refreshes the list, posts a RefreshEvent and leaves
 * edit mode.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.support.v4.media.StringBuilderStart;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.io.File;

import logging.DebugLog;

import model.RefreshEvent;

import app.cloudsync.SyncManager;

public class DocListRemoveHandler extends Handler {
    public final DocListActivity activity;
    public DocListRemoveHandler(DocListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.getSelectedPaths();
        // The dialog is built on the shared PubBaseMainActivity.activity, while its strings come
        // from this handler's activity.
        DialogCheck dialog = new DialogCheck(PubBaseMainActivity.activity);
        dialog.setTitle(activity.getString(R.string.pop_doc_remove_title));
        dialog.setContent(activity.getString(R.string.pop_doc_remove_content));
        dialog.listener = new DialogCheck.CheckListener() {
            @Override
            public void onCancle() {}
            @Override
            public void onDone() {
                DebugLog.debugObject(StringBuilderStart.of("removeItem: ").append(activity.basePath).toString());
                // A folder row's own remove deletes that folder. In edit mode basePath is left
                // from an earlier row menu, so only the selected documents are moved.
                if (!activity.docListView.getEditMode() && !TextUtils.isEmpty(activity.basePath) && new File(activity.basePath).isDirectory()) {
                    FileUtils2.deleteDocumentDir(activity.basePath);
                    SyncManager.synRemove(activity, activity.basePath);
                }
                // The selection is read again at the moment the user confirms and is stored in
                // selectedPaths2.
                activity.selectedPaths2 = activity.getSelectedPaths();
                // Move every selected document into the recycle folder
                for(String path : activity.selectedPaths2){
                    // The recycle path is built from the last path segment alone, not from the
                    // full source path.
                    String fileName = FileUtils2.getLastPathSegment(path);
                    String newPath = FileUtils2.getRecyclePath(fileName);
                    // Sync is told about the removal using the original path, before the move
                    // changes where the document lives.
                    SyncManager.synRemove(activity, path);
                    FileUtils2.moveDocument(path, newPath);
                }
                activity.refreshDocuments();
                CommonUtils.postEvent(new RefreshEvent());
                // Edit mode is switched off only at the end, after the folder check above has read
                // docListView's edit mode.
                activity.setEditMode(false);
            }
        };
        dialog.show();
    }
}
