/*
 * Opens TagAddActivity for the first selected document, passing its path through the shared
 * parameter map as open_list_path, then leaves edit mode.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

public class TagAddHandler extends Handler {
    public final DocListMoreActivity activity;

    public TagAddHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Only element 0 is used; with an empty selection, get(0) throws
        // IndexOutOfBoundsException.
        MainActivity.getParamMap(activity).put("open_list_path", activity.selectedPaths3.get(0));
        activity.startActivity(new Intent(activity, TagAddActivity.class));
        activity.setEditMode(false);
    }
}
