/*
 * Dialog click listener that requests its stored permissions again through PermissionHelper under
 * request code 6, whichever button it is attached to.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;

public class PermissionRetryListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String[] permissions;

    public PermissionRetryListener(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionHelper.requestPermissions(activity, null, 6, permissions);
    }
}
