/*
 * Starts a background load of the V4 document list when a message arrives. It shows the loading
 * indicator, then launches DocListV4ImageThread, which reports to a new DocListV4SuccessHandler
 * bound to the same activity.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

public class DocListLoadHandler extends Handler {

    public final DocListV4Activity activity;

    public DocListLoadHandler(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The indicator is shown before the thread starts, so it is up before any result can come
        // back.
        activity.showLoading();
        DocListV4SuccessHandler docListV4SuccessHandler = new DocListV4SuccessHandler(activity);
        DocListV4ImageThread docListV4ImageThread = new DocListV4ImageThread(activity, docListV4SuccessHandler);
        docListV4ImageThread.start();
    }
}
