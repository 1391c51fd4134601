/*
 * Receives the PDF path posted by PdfExportThread on the looper it was created on, hides the
 * activity's loading view and passes the path to printPdf.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public class ResultHandler extends Handler {
    private final ExportListActivity activity;

    public ResultHandler(ExportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        String path = (String) msg.obj;
        activity.printPdf(path);
    }
}
