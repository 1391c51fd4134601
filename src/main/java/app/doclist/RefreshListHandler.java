/*
 * On any message, passes selectedPaths3 to the activity's createPdfFromEdited, then leaves edit
 * mode.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

public class RefreshListHandler extends Handler {
    public final DocListMoreActivity activity;

    public RefreshListHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The selection is passed while edit mode is still on; setEditMode(false) runs only
        // afterwards.
        activity.createPdfFromEdited(activity.selectedPaths3);
        activity.setEditMode(false);
    }
}
