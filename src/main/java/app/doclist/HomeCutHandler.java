/*
 * After the password check passes, marks the pending move as a cut (flag 0) and puts the selected
 * paths into the shared parameter map. It then opens the move screen and leaves edit mode. It
 * differs from the copy handler only in that flag.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

public class HomeCutHandler extends Handler {
    public final HomeV2Activity activity;

    public HomeCutHandler(HomeV2Activity activity) {
        this.activity = activity;
    }

    public void handleMessage(@NonNull Message msg) {
        MainActivity.getParamMap(activity.mActivity).put("move_item_is_copy", 0);
        MainActivity.getParamMap(activity.mActivity).put("move_item_list", activity.selectedPaths5);
        Intent intent = new Intent(activity, DocListMoveActivity.class);
        activity.startActivity(intent);
        activity.setEditMode(false);
    }
}
