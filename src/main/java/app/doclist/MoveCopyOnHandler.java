/*
 * Follows the same flow as MoveCopyOffHandler but with move_item_is_copy = 1. The selected paths
 * and the flag go into the shared parameter map before DocListMoveActivity starts, then edit mode
 * ends.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;

public class MoveCopyOnHandler extends Handler {
    public final DocListMoreActivity activity;

    public MoveCopyOnHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        MainActivity.getParamMap(activity).put("move_item_is_copy", 1);
        // The Intent carries no extras, so this map entry is how the selection is passed on here.
        MainActivity.getParamMap(activity).put("move_item_list", activity.selectedPaths3);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
        activity.setEditMode(false);
    }
}
