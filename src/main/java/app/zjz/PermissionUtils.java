/*
 * Requests write-external-storage access through EasyPermissions. On builds other than Google
 * Play, when the permission is missing, a dialog first explains it, and the request waits for the
 * positive button. Every request made here uses request code 5, so the activity's result handling
 * must match that code.
 */
package app.zjz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.appcompat.app.AlertDialog;

import app.vip.VipConfig;

import com.module.zjz.R;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PermissionUtils {
    // The rationale argument is ignored; permissions are always requested directly
    @SuppressLint("RestrictedApi")
    public static void requestPermissions(@NonNull Activity any, String rationale, int requestCode, @NonNull @Size(min = 1) String... perms) {
        if (!TextUtils.isEmpty(null)) {
            EasyPermissions.requestPermissions(any, null, requestCode, perms);
        } else {
            // A PermissionRequest is built only to reach its helper and ask the system directly,
            // so EasyPermissions shows no rationale of its own. RestrictedApi is suppressed
            // because getHelper is marked as restricted to the library.
            new PermissionRequest.Builder(any, requestCode, perms).build().getHelper().directRequestPermissions(requestCode, perms);
        }
    }

    public static void requestStoragePermission(Activity activity){
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The storage note is appended only when WRITE_EXTERNAL_STORAGE is missing. This is the
        // same test as the next branch, since perms holds just that permission.
        String tip = activity.getString(R.string.permission_tips);
        if (!EasyPermissions.hasPermissions(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            tip += activity.getString(R.string.p_storage_file);
        }
        if (!EasyPermissions.hasPermissions(activity,perms)){
            // On Google Play builds the system prompt appears at once. Elsewhere cancel closes the
            // dialog and requests nothing.
            if (!VipConfig.isGooglePlay()){
                new AlertDialog.Builder(activity,R.style.CustomAlertDialog)
                        .setTitle(R.string.tips)
                        .setMessage(tip)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissions(activity, null, 5, perms);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.btn_cancle), null)
                        .show();
            }else {
                PermissionUtils.requestPermissions(activity, null, 5, perms);
            }

        }else {
            // The request is still made when the permission is already granted, so results for
            // code 5 reach the activity either way.
            PermissionUtils.requestPermissions(activity, null, 5, perms);
        }
    }
}
