/*
 * Sends the current selection to the share dialog under the document name given at construction,
 * with the activity's basePath, then leaves edit mode.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

/**
 * 文档列表,导出文档处理器
 */
public class DocListExportHandler extends Handler {

    public final DocListActivity activity;
    public final String name;

    public DocListExportHandler(DocListActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.showShareDialog(activity.selectedPaths2, true, name, activity.basePath);
        activity.setEditMode(false);
    }

}
