/*
 * Handles the message sent once a group document is saved: it hides the loading dialog, records
 * the saved path and leaves the detail screen for the word screen, also opening the image list
 * unless position is 1.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

import com.yalantis.ucrop.R;

import app.camera.ToastUtils;

/**
 * 保存群
 */
public class GroupSaveHandler extends Handler {

    private final GroupPaperDetailActivity activity;
    private final int position;

    public GroupSaveHandler(GroupPaperDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        String path = (String) msg.obj;
        // msg.obj must be a String path. It goes into the shared parameter map under
        // open_list_path before either activity starts.
        MainActivity.getParamMap(activity).put("open_list_path", path);
        // Position 1 opens only the word screen, with no toast. Any other value shows the success
        // toast and starts both screens, with the image list started second.
        if (position == 1) {
            Intent intent = new Intent(activity, ImageWordOneActivity.class);
            activity.startActivity(intent);
        } else {
            ToastUtils.showShortToast(activity, activity.getString(R.string.save_success));
            Intent intent = new Intent(activity, ImageWordOneActivity.class);
            activity.startActivity(intent);

            Intent intent1 = new Intent(activity, ImageListOne.class);
            activity.startActivity(intent1);
        }
        // The detail activity finishes on both branches.
        activity.finish();
    }
}
