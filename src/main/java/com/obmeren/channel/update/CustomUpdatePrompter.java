/*
 * Replaces XUpdate's default prompt with an AlertDialog that offers the update described by an
 * UpdateEntity. Pressing upgrade either downloads the apk through the UpdateManager while a
 * progress dialog mirrors the download, or opens the download URL in whatever activity handles it.
 * Whether the dialog can be dismissed follows the entity's ignorable flag. The proxy passed in
 * must be an UpdateManager, because its context and download method are reached by casting, and
 * any other type throws ClassCastException.
 */
package com.obmeren.channel.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.obmeren.cnlib.R;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;

import java.io.File;

import com.xuexiang.xupdate.service.OnFileDownloadListener;

import com.xuexiang.xupdate.UpdateManager;

import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

import com.xuexiang.xupdate.utils.UpdateUtils;

public class CustomUpdatePrompter implements IUpdatePrompter {

    private Context context;

    public CustomUpdatePrompter(Context context){
        this.context = context;
    }

    @Override
    public void showPrompt(@NonNull UpdateEntity updateEntity, @NonNull IUpdateProxy updateProxy, @NonNull PromptEntity promptEntity) {
        // Settings in promptEntity are not used. The dialog's look comes only from the
        // CustomAlertDialog style.
        showUpdatePrompt(updateEntity, updateProxy);
    }

    private void downloadApk(final UpdateEntity updateEntity, final IUpdateProxy updateProxy){
        OnFileDownloadListener downloadCallback = new OnFileDownloadListener() {
            @Override
            public void onStart() {
                HProgressDialogUtils.showHorizontalProgressDialog(((UpdateManager) updateProxy).getContext(), "下载进度", false);
            }

            @Override
            public void onProgress(float progress, long total) {
                // Scales the fraction to a whole percentage, e.g. 0.456 becomes 45.6 and rounds to
                // 46.
                HProgressDialogUtils.setProgress(Math.round(progress * 100));
            }

            @Override
            public boolean onCompleted(File file) {
                // The progress dialog is closed on both completion and error, so it does not stay
                // open after the download ends either way.
                HProgressDialogUtils.cancel();
                return true;
            }

            @Override
            public void onError(Throwable throwable) {
                HProgressDialogUtils.cancel();
            }
        };
        ((UpdateManager) updateProxy).startDownload(updateEntity, downloadCallback);
    }

    private void showUpdatePrompt(@NonNull final UpdateEntity updateEntity, @NonNull final IUpdateProxy updateProxy) {

        UpdateManager proxy = (UpdateManager) updateProxy;
        String message = UpdateUtils.buildMessage(proxy.getContext(), updateEntity);


        AlertDialog.Builder builder = new AlertDialog.Builder(proxy.getContext(), R.style.CustomAlertDialog)
                .setTitle("发现新版本")
                .setMessage(message)
                .setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the exact type "apk" downloads in-app. Any other type opens the URL
                        // with ACTION_VIEW, using the context given at construction rather than
                        // the proxy's.
                        if(updateEntity.getDownloadType().equals("apk")){
                            downloadApk(updateEntity, updateProxy);
                        }else {
                            Uri uri = Uri.parse(updateEntity.getDownloadUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }

                    }
                });
        // Ignorable entities get a second button and can be dismissed. Otherwise back presses and
        // outside touches cannot close the dialog, leaving the upgrade button as the only way out.
        if (updateEntity.isIgnorable()) {
            builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // the dialog just closes
                }
            }).setCancelable(true);
        } else {
            builder.setCancelable(false);
        }

        builder.create().show();
    }

}
