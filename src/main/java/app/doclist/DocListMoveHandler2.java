/*
 * When a message arrives, hands the V4 activity's pathStack to DocListMoveActivity as a move
 * request, then leaves edit mode.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

public class DocListMoveHandler2 extends Handler {

    public final DocListV4Activity activity;

    public DocListMoveHandler2(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // 0 marks a move rather than a copy; this is the only difference from DocListCopyHandler.
        MainActivity.getParamMap(activity.mActivity).put("move_item_is_copy", 0);
        MainActivity.getParamMap(activity.mActivity).put("move_item_list", activity.pathStack);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
        activity.setEditMode(false);
    }
}
