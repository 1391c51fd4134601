/*
 * Dialog click handler that, for any button, requests the given permissions with request code 4;
 * the which argument is ignored.
 */
package app.zjz;

import android.app.Activity;
import android.content.DialogInterface;

public class ZjzTypeDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String [] options;

    public ZjzTypeDialogListener(Activity activity, String [] options){
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.requestPermissions(activity, null, 4, options);
    }
}
