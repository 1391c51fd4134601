/*
 * When the message arrives, passes the activity's selectedPaths2 to createPdfFromEdited and then
 * turns edit mode off; DocListItemMenuListener queues it for menu position 4.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

/**
 * 文档列表重新对齐处理器
 */
public class DocListRefreshHandler2 extends Handler {

    public final DocListActivity activity;

    public DocListRefreshHandler2(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Prints the pages of the selected documents, then leaves edit mode.
        activity.createPdfFromEdited(activity.selectedPaths2);
        activity.setEditMode(false);
    }
}
