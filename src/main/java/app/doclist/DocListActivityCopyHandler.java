/*
 * When a message arrives, records the activity's selected paths as a copy request in the shared
 * parameter map, opens DocListMoveActivity and leaves edit mode. The message content is ignored;
 * only its arrival matters.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;

public class DocListActivityCopyHandler extends Handler {

    public final DocListActivity activity;

    public DocListActivityCopyHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The value 1 marks a copy; the move handler writes 0 to the same key.
        MainActivity.getParamMap(activity.mActivity).put("move_item_is_copy", 1);
        // Both entries go into the map before startActivity, so they are in place when the move
        // screen starts.
        MainActivity.getParamMap(activity.mActivity).put("move_item_list", activity.selectedPaths2);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
        activity.setEditMode(false);
    }
}
