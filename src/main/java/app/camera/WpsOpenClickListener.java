/*
 * Dialog click handler that opens its stored path through FileOpenUtils.openWithWps with the given
 * tag, such as "DOC", "XLS" or "PPT".
 */
package app.camera;

import android.app.Activity;
import android.content.DialogInterface;

public class WpsOpenClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String path;

    public final String mimeType;

    public WpsOpenClickListener(Activity activity, String selectPath, String mimeType) {
        this.activity = activity;
        path = selectPath;
        this.mimeType = mimeType;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            FileOpenUtils.openWithWps(activity, path, mimeType);

        } catch (Throwable t) {
            // Errors that escape openWithWps are shown as this fixed toast.
            ToastUtils.showShortToast(activity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
        }
    }
}
