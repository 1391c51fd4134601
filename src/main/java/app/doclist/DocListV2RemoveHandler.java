/*
 * Asks for confirmation, then moves the selected documents of the newer list into the recycle
 * area. The dialog acts only in onDone, and cancel does nothing. onDone leaves edit mode, reads
 * the selection into pathStack and moves each path with moveFileOrDir. It then reloads the list
 * and posts a RefreshEvent.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import model.RefreshEvent;

import app.cloudsync.SyncManager;

public class DocListV2RemoveHandler extends Handler {
    public final DocListV2Activity activity;
    public DocListV2RemoveHandler(DocListV2Activity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.getSelectedPaths();
        DialogCheck dialog = new DialogCheck(PubBaseMainActivity.activity);
        dialog.setTitle(activity.getString(R.string.pop_doc_remove_title));
        dialog.setContent(activity.getString(R.string.pop_doc_remove_content));
        dialog.listener = new DialogCheck.CheckListener() {
            @Override
            public void onCancle(){}
            @Override
            public void onDone() {
                activity.setEditMode(false);

                // The selection is read once more here, after edit mode is left, and the result
                // replaces pathStack.
                activity.pathStack = activity.getSelectedPaths();
                // Move every selected document into the recycle folder
                for(String path : activity.pathStack){
                    // The recycle path comes from the last path segment alone, not from the full
                    // source path.
                    String fileName = FileUtils2.getLastPathSegment(path);
                    String newPath = FileUtils2.getRecyclePath(fileName);
                    SyncManager.synRemove(activity, newPath);
                    FileUtils2.moveFileOrDir(path, newPath);
                }
                // refreshList runs only after every move has finished, so the reload sees all the
                // moved documents gone.
                activity.refreshList();
                CommonUtils.postEvent(new RefreshEvent());
            }
        };
        dialog.show();
    }
}
