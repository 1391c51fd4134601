/*
 * On any message, starts the move flow for the newer document list. It stores 0 under
 * move_item_is_copy and activity.pathStack under move_item_list in MainActivity's parameter map,
 * opens DocListMoveActivity and leaves edit mode.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

public class DocListV2MoveHandler extends Handler {
    public final DocListV2Activity activity;
    public DocListV2MoveHandler(DocListV2Activity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        MainActivity.getParamMap(activity.mActivity).put("move_item_is_copy", 0);
        // pathStack is taken as it is when the message runs; this handler does not refresh it from
        // the selection.
        MainActivity.getParamMap(activity.mActivity).put("move_item_list", activity.pathStack);
        Intent intent2 = new Intent(activity, DocListMoveActivity.class);
        activity.startActivity(intent2);
        activity.setEditMode(false);
    }
}
