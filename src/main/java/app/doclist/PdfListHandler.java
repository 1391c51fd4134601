/*
 * Collects scan results. Each data message appends its JSONObject to both the list items and
 * selectedDocs. what = 1 clears loading and notifies the adapter once, so rows show together at
 * the end.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

import org.json.JSONObject;

// PDF 列表 Handler：单条回调添加项，what=1 刷新适配器
public class PdfListHandler extends Handler {
    public final DocListV4Activity activity;

    public PdfListHandler(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Rows of an earlier scan that is still running are dropped.
        if (activity.pdfScanHandler != this) {
            return;
        }
        // Any other message must carry a JSONObject in obj, or the cast throws.
        if (msg.what == 1) {
            activity.pdfListView.loading = false;
            activity.pdfListView.adapter.notifyDataSetChanged();
            return;
        }
        JSONObject item = (JSONObject) msg.obj;
        activity.pdfListView.items.add(item);
        activity.selectedDocs.add(item);
    }
}
