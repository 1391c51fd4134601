/*
 * Shows an explanation and then asks the system for camera and/or storage permissions through
 * EasyPermissions. Each public request method builds a message that starts with the
 * permission_tips string and appends one line per permission not yet held. If any is missing, it
 * shows that message in an AlertDialog whose confirm button fires the request, or, in two methods,
 * in an on-screen view with id a2j when the activity has one. When everything is already granted
 * it requests straight away without a prompt, and every request goes through requestPermissions
 * with a request code the activity's result handling receives back.
 */
package app.permission;

import app.camera.Permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.appcompat.app.AlertDialog;

import com.obmeren.publicklib.PubBaseApplication;
import com.yalantis.ucrop.R;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PermissionHelper {
    /**
     * Builds EasyPermissions' settings dialog with fixed title and button labels and the caller's
     * rationale; its positive button takes the user to the app's system settings page.
     */
    public static void showAppSettingsDialog(Activity activity, String rationale) {
        new AppSettingsDialog.Builder(activity).setTitle("开启权限").setNegativeButton("取消").setPositiveButton("去设置").setRationale(rationale).build().show();
    }

    // The rationale argument is not used; permissions are always requested directly
    @SuppressLint({"RestrictedApi"})
    public static void requestPermissions(@NonNull Activity self, String rationale, int requestCode, @NonNull @Size(min = 1L) String... perms) {
        if (!TextUtils.isEmpty(null)) {
            EasyPermissions.requestPermissions(self, null, requestCode, perms);
            return;
        }
        (new PermissionRequest.Builder(self, requestCode, perms)).build().getHelper().directRequestPermissions(requestCode, perms);
    }

    /**
     * Asks for camera and write storage under request code 4, putting a confirm dialog before the
     * request when either is missing.
     */
    public static void requestCameraAndStorage(final Activity activity) {
        final String[] permissions = new String[]{"android.permission.CAMERA", Permissions.writeStoragePermission};
        String permTips = PubBaseApplication.instance.getString(R.string.permission_tips);

        // Each missing permission adds its own line; with camera granted but storage missing, the
        // text is permission_tips followed by p_storage only.
        if (!EasyPermissions.hasPermissions(activity, Permissions.writeStoragePermission)) {
            permTips += PubBaseApplication.instance.getString(R.string.p_storage);
        }

        if (!EasyPermissions.hasPermissions(activity, "android.permission.CAMERA")) {
            permTips += PubBaseApplication.instance.getString(R.string.p_camera);
        }

        // hasPermissions with the array is true only when both are held, so a single missing
        // permission is enough to show the dialog.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            // Cancel has no listener, so declining just closes the dialog and no request is made;
            // only the confirm button leads to requestPermissions.
            new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                    .setTitle(R.string.tips)
                    .setMessage(permTips)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(activity, null, 4, permissions);
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                    .show();
        } else {
            // Both are already held: the request still goes out, so the activity's result handling
            // for code 4 runs without any dialog being shown first.
            requestPermissions(activity, null, 4, permissions);
        }
    }

    /**
     * Storage-only variant under request code 5; its explanation line comes from p_storage_file
     * instead of p_storage.
     */
    public static void requestStorageFile(final Activity activity) {
        final String[] permissions = new String[]{Permissions.writeStoragePermission};

        String permTips = PubBaseApplication.instance.getString(R.string.permission_tips);
        if (!EasyPermissions.hasPermissions(activity, Permissions.writeStoragePermission)) {
            permTips += PubBaseApplication.instance.getString(R.string.p_storage_file);
        }

        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                    .setTitle(R.string.tips)
                    .setMessage(permTips)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(activity, null, 5, permissions);
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                    .show();
        } else {
            requestPermissions(activity, null, 5, permissions);
        }
    }

    /**
     * Same checks and message as requestCameraAndStorage, but with a caller-chosen code and a
     * second way of showing the explanation.
     */
    public static void requestCameraAndStorageWithCode(final Activity activity, final int code) {
        final String[] permissions = new String[]{"android.permission.CAMERA", Permissions.writeStoragePermission};
        String permTips = PubBaseApplication.instance.getString(R.string.permission_tips);

        if (!EasyPermissions.hasPermissions(activity, Permissions.writeStoragePermission)) {
            permTips += PubBaseApplication.instance.getString(R.string.p_storage);
        }

        if (!EasyPermissions.hasPermissions(activity, "android.permission.CAMERA")) {
            permTips += PubBaseApplication.instance.getString(R.string.p_camera);
        }

        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            // If the current layout contains the a2j text view, the explanation is shown there and
            // the request fires at once with no confirm step; the view is left visible, as this
            // method never hides it again, and without the view the confirm dialog is used
            // instead.
            TextView popLayout = activity.findViewById(com.jiujin.shijuan.cuoti.R.id.a2j);
            if (popLayout != null) {
                popLayout.setText(permTips);
                popLayout.setVisibility(View.VISIBLE);
                requestPermissions(activity, null, code, permissions);
            } else {
                new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                        .setTitle(R.string.tips)
                        .setMessage(permTips)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(activity, null, code, permissions);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                        .show();
            }
        } else {
            // With both permissions held, the caller's code goes straight to the request, as in
            // the other methods.
            requestPermissions(activity, null, code, permissions);
        }
    }

    /**
     * Storage-only request under code 3, using the p_storage text.
     */
    public static void requestStorage(final Activity activity) {
        final String[] permissions = new String[]{Permissions.writeStoragePermission};
        String permTips = PubBaseApplication.instance.getString(R.string.permission_tips);
        if (!EasyPermissions.hasPermissions(activity, Permissions.writeStoragePermission)) {
            permTips += PubBaseApplication.instance.getString(R.string.p_storage);
        }

        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                    .setTitle(R.string.tips)
                    .setMessage(permTips)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(activity, null, 3, permissions);
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                    .show();
        } else {
            requestPermissions(activity, null, 3, permissions);
        }
    }

    /**
     * Like requestStorageFile, but with p_storage_file2 as the explanation line and a
     * caller-chosen code.
     */
    public static void requestStorageFileWithCode(final Activity activity, final int code) {
        final String[] permissions = new String[]{Permissions.writeStoragePermission};
        String permTips = PubBaseApplication.instance.getString(R.string.permission_tips);

        if (!EasyPermissions.hasPermissions(activity, Permissions.writeStoragePermission)) {
            permTips += PubBaseApplication.instance.getString(R.string.p_storage_file2);
        }

        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                    .setTitle(R.string.tips)
                    .setMessage(permTips)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(activity, null, code, permissions);
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                    .show();
        } else {
            requestPermissions(activity, null, code, permissions);
        }
    }

    /**
     * Like requestStorage, but the request code comes from the caller.
     */
    public static void requestStorageWithCode(final Activity activity, final int code) {
        final String[] permissions = new String[]{Permissions.writeStoragePermission};
        String permTips = PubBaseApplication.instance.getString(R.string.permission_tips);
        if (!EasyPermissions.hasPermissions(activity, Permissions.writeStoragePermission)) {
            permTips += PubBaseApplication.instance.getString(R.string.p_storage);
        }

        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                    .setTitle(R.string.tips)
                    .setMessage(permTips)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(activity, null, code, permissions);
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                    .show();
        } else {
            requestPermissions(activity, null, code, permissions);
        }
    }

    /**
     * Storage-only request whose explanation line is the caller's message instead of a string
     * resource; display uses the same a2j-view-or-dialog choice as
     * requestCameraAndStorageWithCode.
     */
    public static void requestStorageWithMessage(final Activity activity, final int code, String message) {
        final String[] permissions = new String[]{Permissions.writeStoragePermission};
        String permTips = PubBaseApplication.instance.getString(R.string.permission_tips);

        if (!EasyPermissions.hasPermissions(activity, Permissions.writeStoragePermission)) {
            // The message is appended as given, so by Java string concatenation a null message
            // adds the text "null" to the tips.
            permTips += message;
        }

        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            TextView popLayout = activity.findViewById(com.jiujin.shijuan.cuoti.R.id.a2j);
            if (popLayout != null) {
                popLayout.setText(permTips);
                popLayout.setVisibility(View.VISIBLE);
                requestPermissions(activity, null, code, permissions);
            } else {
                new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                        .setTitle(R.string.tips)
                        .setMessage(permTips)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(activity, null, code, permissions);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                        .show();
            }
        } else {
            requestPermissions(activity, null, code, permissions);
        }
    }
}
