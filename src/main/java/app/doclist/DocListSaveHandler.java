/*
 * Shows the loading indicator and starts an ImageExportThread over the selected documents, giving
 * it a DocListSuccessHandler so that each report back hides the indicator with a toast.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

/**
 * 文档列表，导出到相册
 */
public class DocListSaveHandler extends Handler {
    public final DocListActivity activity;

    public DocListSaveHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.showLoading();
        DocListSuccessHandler returnHandler = new DocListSuccessHandler(activity);
        new ImageExportThread(activity, returnHandler).start();
    }
}
