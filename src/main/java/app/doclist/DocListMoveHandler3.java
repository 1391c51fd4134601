/*
 * Opens DocListMoveActivity in copy mode. MainActivity's parameter map gets move_item_is_copy = 1
 * and move_item_list = the activity's pathStack, and then the list leaves edit mode.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

// 主线程处理：以复制模式携带所选条目打开移动页面，并退出编辑模式
public class DocListMoveHandler3 extends Handler {
    public final DocListV2Activity activity;

    public DocListMoveHandler3(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Both keys are put before startActivity, so they are already in the map when the new page
        // starts.
        MainActivity.getParamMap(activity.mActivity).put("move_item_is_copy", 1);
        MainActivity.getParamMap(activity.mActivity).put("move_item_list", activity.pathStack);
        activity.startActivity(new Intent(activity, DocListMoveActivity.class));
        activity.setEditMode(false);
    }
}
