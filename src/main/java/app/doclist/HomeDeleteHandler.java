/*
 * Asks for confirmation before deleting the selected home documents. On confirm, each document is
 * moved to a recycle location built from its last path segment and removed from sync. The list
 * then reloads, a refresh event is posted and edit mode ends. Cancelling changes nothing.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import app.cloudsync.SyncManager;
import model.RefreshEvent;

public class HomeDeleteHandler extends Handler {
    public final HomeV2Activity activity;

    public HomeDeleteHandler(HomeV2Activity activity) {
        this.activity = activity;
    }

    public void handleMessage(@NonNull Message msg) {
        DialogCheck alert = new DialogCheck(PubBaseMainActivity.activity);
        alert.setTitle(activity.getString(R.string.pop_doc_remove_title));
        alert.setContent(activity.getString(R.string.pop_doc_remove_content));
        alert.listener = new DialogCheck.CheckListener() {
            @Override
            public void onDone() {
                // The selection is read again when the user confirms, so it reflects what is
                // checked at that moment rather than when the dialog opened.
                activity.selectedPaths5 = activity.getSelectedPaths();
                for (String path : activity.selectedPaths5) {
                    String docName = FileUtils2.getLastPathSegment(path);
                    docName = FileUtils2.getRecyclePath(docName);
                    // Sync removal receives the recycle path, not the original path, because
                    // docName was reassigned on the line above.
                    SyncManager.synRemove(activity, docName);
                    FileUtils2.moveFileOrDir(path, docName);
                }
                activity.reloadList();
                CommonUtils.postEvent(new RefreshEvent());
                activity.setEditMode(false);
            }

            @Override
            public void onCancle() {
            }
        };
        alert.show();
    }
}
