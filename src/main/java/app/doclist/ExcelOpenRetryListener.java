/*
 * Dialog button handler that tries again to open the Excel file, this time with the system-app
 * opener only.
 */
package app.doclist;

import android.content.DialogInterface;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;

import com.yalantis.ucrop.R;

import app.camera.FileOpenUtils;
import app.camera.ToastUtils;

import logging.DebugLog;

public class ExcelOpenRetryListener implements DialogInterface.OnClickListener {

    public final ExcelPreviewActivity activity;

    public ExcelOpenRetryListener(ExcelPreviewActivity activity, String excelPath2) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The path is read from the activity at click time.
            FileOpenUtils.openWithSystemApp(activity.mActivity, activity.excelPath, "XLS");
            DebugLog.debugObject("type:XLS");
        } catch (Throwable e) {
            // The failure text comes from a string resource rather than a literal, unlike the
            // other two Excel handlers.
            ToastUtils.showShortToast(activity.mActivity, R.string.file_not_open_msg);
        }
    }
}
