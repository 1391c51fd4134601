/*
 * On any message, opens the share dialog for activity.selectedPaths5 at activity.currentPath with
 * the key given at construction, then leaves edit mode.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

// 功能：收到消息后显示分享对话框并退出编辑模式

public class ReloadHandler extends Handler {

    public final HomeV2Activity activity;
    public final String key;

    public ReloadHandler(HomeV2Activity activity, String title) {
        this.activity = activity;
        this.key = title;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.showShareDialog(activity.selectedPaths5, true, key, activity.currentPath);
        // The selection is passed to the dialog before edit mode is switched off.
        activity.setEditMode(false);
    }
}
