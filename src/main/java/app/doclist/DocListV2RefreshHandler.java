/*
 * On any message, shows the activity's share dialog for pathStack with true, the path fixed at
 * construction and currentPath, then leaves edit mode. The message itself is ignored.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

public class DocListV2RefreshHandler extends Handler {
    public final DocListV2Activity activity;
    public final String path;

    public DocListV2RefreshHandler(DocListV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.showShareDialog(activity.pathStack, true, path, activity.currentPath);
        activity.setEditMode(false);
    }
}
