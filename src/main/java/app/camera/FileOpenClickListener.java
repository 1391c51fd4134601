/*
 * Dialog click handler that opens the stored file path in an external app for the stored MIME type
 * through FileOpenUtils. It shows a short file_not_open_msg toast if that call throws anything.
 * Which button was pressed is ignored.
 */
package app.camera;

import android.app.Activity;
import android.content.DialogInterface;

import com.me.utils.R;

public class FileOpenClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final String filePath;
    public final String mimeType;

    public FileOpenClickListener(Activity activity, String filePath, String mimeType){
        this.activity = activity;
        this.filePath = filePath;
        this.mimeType = mimeType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            FileOpenUtils.openWithSystemApp(activity, filePath, mimeType);
        } catch (Throwable th){
            ToastUtils.showShortToast(activity, R.string.file_not_open_msg);
        }
    }
}
