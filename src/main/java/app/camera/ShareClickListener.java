/*
 * Dialog click handler that shares one stored path through FileOpenUtils.shareFiles, using the
 * chooser or the ShareTask route according to the system flag.
 */
package app.camera;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

public class ShareClickListener implements DialogInterface.OnClickListener {
    public final String path;
    public final Activity activity;

    public final boolean shareMode;
    public ShareClickListener(String selectPath, Activity activity, String password, boolean system) {

        path = selectPath;
        this.activity = activity;
        shareMode = system;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            FileOpenUtils.shareFiles(activity, list, shareMode);
        } catch (Throwable t) {
            // Any failure while sharing becomes this fixed toast instead of reaching the dialog.
            ToastUtils.showShortToast(activity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
        }
    }
}
