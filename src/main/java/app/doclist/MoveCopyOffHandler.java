/*
 * Opens the move screen for the selected documents in move mode. It stores move_item_is_copy = 0
 * and the selected paths in the shared parameter map, starts DocListMoveActivity and leaves edit
 * mode.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;

public class MoveCopyOffHandler extends Handler {
    public final DocListMoreActivity activity;

    public MoveCopyOffHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // 0 selects moving; MoveCopyOnHandler stores 1 for copying.
        MainActivity.getParamMap(activity).put("move_item_is_copy", 0);
        MainActivity.getParamMap(activity).put("move_item_list", activity.selectedPaths3);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
        activity.setEditMode(false);
    }
}
