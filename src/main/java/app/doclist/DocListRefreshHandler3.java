/*
 * On any message, opens the activity's share dialog for the paths in pathStack, passing true, the
 * path fixed at construction and the current folder, then leaves edit mode.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

public class DocListRefreshHandler3 extends Handler {
    public final DocListV4Activity activity;
    public final String path;

    public DocListRefreshHandler3(DocListV4Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.showShareDialog(activity.pathStack, true, path, activity.currentPath);
        activity.setEditMode(false);
    }
}
