package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

import org.json.JSONObject;

public class DocListReloadHandler extends Handler {
    public final DocListV2Activity activity;

    public DocListReloadHandler(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Rows of an earlier scan that is still running are dropped.
        if (activity.pdfScanHandler != this) {
            return;
        }
        // what == 1 marks the end of loading; any other message carries one item
        if (msg.what == 1) {
            // Items are only collected until this point; the adapter is notified once, after the
            // last item.
            activity.pdfListView.loading = false;
            activity.pdfListView.adapter.notifyDataSetChanged();
        } else {
            JSONObject pathObj = (JSONObject) msg.obj;
            // No refresh happens here; new items appear when the what == 1 message arrives.
            activity.pdfListView.items.add(pathObj);
        }
    }
}
