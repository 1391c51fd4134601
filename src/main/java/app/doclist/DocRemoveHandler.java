/*
 * Confirms and carries out removal of the selected documents. handleMessage shows a check dialog
 * in which only onDone acts and cancel does nothing. On confirm, a folder row outside edit mode is
 * deleted first. Every selected path is then taken off sync and moved into the recycle folder.
 * Finally the list refreshes, a RefreshEvent is posted and edit mode ends.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.io.File;

import logging.DebugLog;
import model.RefreshEvent;
import app.cloudsync.SyncManager;

public class DocRemoveHandler extends Handler {
    public final DocListV4Activity activity;

    public DocRemoveHandler(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.getSelectedPaths();
        DialogCheck dialogCheck = new DialogCheck(PubBaseMainActivity.activity);
        dialogCheck.setTitle(activity.getString(R.string.pop_doc_remove_title));
        dialogCheck.setContent(activity.getString(R.string.pop_doc_remove_content));
        dialogCheck.listener = new DialogCheck.CheckListener() {
            @Override
            public void onDone() {
                DebugLog.d("removeItem: " + activity.currentPath);
                // A folder row's own remove deletes that folder outright and unsynced, not
                // moved to the recycle folder. In edit mode currentPath is left from an earlier
                // row menu, so it is kept.
                if (!activity.docListView.getEditMode() && new File(activity.currentPath).isDirectory()) {
                    FileUtils2.deleteDocumentDir(activity.currentPath);
                    SyncManager.synRemove(activity, activity.currentPath);
                }
                // The selection is read again at confirm time and replaces whatever pathStack
                // held.
                activity.pathStack = activity.getSelectedPaths();
                // selected documents are moved into the recycle folder
                for (String path : activity.pathStack) {
                    // Only the last path segment is kept, so a/doc and b/doc both map to the same
                    // recycle path.
                    String nPath = FileUtils2.getRecyclePath(FileUtils2.getLastPathSegment(path));
                    // Each path is removed from sync before its move is issued.
                    SyncManager.synRemove(activity, path);
                    FileUtils2.moveDocument(path, nPath);
                }
                // The refresh and the RefreshEvent come only after every move has been issued.
                activity.refreshList();
                CommonUtils.postEvent(new RefreshEvent());
                activity.setEditMode(false);
            }

            @Override
            public void onCancle() {}
        };
        dialogCheck.show();
    }
}
