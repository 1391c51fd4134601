/*
 * A Handler whose message hands the activity's pathStack to createPdfFromEdited and then switches
 * edit mode off.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

public class DocListRefreshHandler4 extends Handler {
    public final DocListV4Activity activity;

    public DocListRefreshHandler4(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Prints the pages of the selected documents, then leaves edit mode.
        activity.createPdfFromEdited(activity.pathStack);
        // Runs only after createPdfFromEdited returns, so pathStack is used while edit mode is
        // still on.
        activity.setEditMode(false);
    }
}
