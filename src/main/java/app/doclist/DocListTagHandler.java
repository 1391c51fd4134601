/*
 * Opens TagAddActivity for tagging and leaves edit mode; the document path is passed through the
 * shared parameter map.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

/**
 * Handler for adding Tag to document
 */
public class DocListTagHandler extends Handler {

    public final DocListActivity activity;

    public DocListTagHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Only the first selected path is used; an empty selection throws
        // IndexOutOfBoundsException.
        MainActivity.getParamMap(activity).put("open_list_path", activity.selectedPaths2.get(0));
        Intent intent = new Intent(activity, TagAddActivity.class);
        activity.startActivity(intent);
        activity.setEditMode(false);
    }
}
