/*
 * Dialog button handler that shares the preview's Excel file through the activity's share flow and
 * shows a toast if sharing throws.
 */
package app.doclist;

import android.content.DialogInterface;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;

import java.util.ArrayList;

import app.camera.ToastUtils;

public class ExcelOpenFallbackListener implements DialogInterface.OnClickListener {

    public final ExcelPreviewActivity activity;

    public ExcelOpenFallbackListener(ExcelPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // shareImages takes a list, so the single path is wrapped in a one-item list.
            ArrayList<String> items = new ArrayList<>();
            items.add(activity.excelPath);
            activity.shareImages(items);
        } catch (Throwable e1) {
            // Any Throwable, not only a missing app, leads to this same fixed message.
            ToastUtils.showShortToast(activity.mActivity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
        }
    }
}
