package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

public class DocListRefreshHandler extends Handler {
    public final DocListV2Activity activity;

    public DocListRefreshHandler(DocListV2Activity activity) {
        this.activity = activity;
    }

    /**
     * The message content is ignored. The handler prints the pages of the current pathStack, then
     * leaves edit mode.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.createPdfFromEdited(activity.pathStack);
        activity.setEditMode(false);
    }
}
