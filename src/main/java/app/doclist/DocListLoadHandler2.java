/*
 * Ignores the message contents. It shows the loading indicator, then starts a
 * DocListV2ImageExportThread whose result goes to a new DocListV2SuccessHandler.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

// 主线程处理：显示加载圈并启动后台线程，结果交给另一个 Handler
public class DocListLoadHandler2 extends Handler {
    public final DocListV2Activity activity;

    public DocListLoadHandler2(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.showLoading();
        new DocListV2ImageExportThread(activity, new DocListV2SuccessHandler(activity)).start();
    }
}
