/*
 * Turns any message into the move flow for the older document list. It stores the current
 * selection in MainActivity's parameter map, opens DocListMoveActivity and leaves edit mode. The
 * message's content is never read.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;

public class DocListMoveHandler extends Handler {
    public final DocListActivity activity;
    public DocListMoveHandler(DocListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        // Stores the integer 0 under move_item_is_copy, the same key and value
        // DocListV2MoveHandler writes.
        MainActivity.getParamMap(activity.mActivity).put("move_item_is_copy", 0);
        // selectedPaths2 is taken as it stands when the message runs, because this handler does
        // not refresh it from getSelectedPaths.
        MainActivity.getParamMap(activity.mActivity).put("move_item_list", activity.selectedPaths2);
        Intent intent2 = new Intent(activity, DocListMoveActivity.class);
        activity.startActivity(intent2);
        activity.setEditMode(false);
    }
}
