/*
 * When a message arrives, hands the V4 activity's pathStack to DocListMoveActivity as a copy
 * request through the shared parameter map, then leaves edit mode. The message content is not
 * read.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

public class DocListCopyHandler extends Handler {

    public final DocListV4Activity activity;

    public DocListCopyHandler(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // 1 marks a copy; DocListMoveHandler2 sends the same list with 0 to request a move.
        MainActivity.getParamMap(activity.mActivity).put("move_item_is_copy", 1);
        // The map entry is set before the move screen is started, so it can be read as soon as
        // that screen starts.
        MainActivity.getParamMap(activity.mActivity).put("move_item_list", activity.pathStack);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
        activity.setEditMode(false);
    }
}
