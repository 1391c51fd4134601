/*
 * Receives the PDF path from PdfBuildThread on the thread that created it, hides the loading view
 * and sends the file to the system print service.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public class PrintHandler extends Handler {
    public final BaseActivity activity;

    public PrintHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        String path = (String) msg.obj;
        activity.printPdf(path);
    }
}
