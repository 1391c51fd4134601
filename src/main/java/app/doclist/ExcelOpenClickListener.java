/*
 * Dialog button handler that opens the preview's Excel file in an external app. It uses a
 * channel-specific opener when the channel name contains a fixed marker and the system-app opener
 * otherwise, and shows a toast if opening throws.
 */
package app.doclist;

import android.content.DialogInterface;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;

import app.vip.VipConfig;

import app.camera.FileOpenUtils;
import app.camera.ToastUtils;

import logging.DebugLog;

public class ExcelOpenClickListener implements DialogInterface.OnClickListener {

    public final ExcelPreviewActivity activity;

    public ExcelOpenClickListener(ExcelPreviewActivity activity, String excelPath2) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any Throwable from either opener, including having no app that can handle the file,
        // becomes the same toast instead of a crash.
        try {
            if (VipConfig.channelName.contains("huawei")) {
                // The path is read from the activity at click time, so it reflects the current
                // excelPath.
                FileOpenUtils.openWithWps(activity.mActivity, activity.excelPath, "XLS");
            }else {
                FileOpenUtils.openWithSystemApp(activity.mActivity, activity.excelPath, "XLS");
            }
            // This is logged only when the open call returned without throwing.
            DebugLog.debugObject("type:XLS");
        } catch (Throwable e1) {
            ToastUtils.showShortToast(activity.mActivity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
        }
    }
}
