/*
 * Builds a PDF from a list of image paths on a background thread and hands the file path to a
 * Handler as Message.obj. Bitmaps come from the activity's decodeBitmaps, and every run writes the
 * same temp file, scanner.pdf, so each export replaces the one before.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Size;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

public class PdfExportThread extends Thread {
    private final Handler handler;
    private final ExportListActivity activity;
    private final List list;

    public PdfExportThread(ExportListActivity activity, List list, Handler handler) {
        this.activity = activity;
        this.list = list;
        this.handler=handler;
    }

    @Override
    public void run() {
        final List<Bitmap> bitmaps = activity.decodeBitmaps(list);
        String filePath = FileUtils2.getTempDirPath("scanner.pdf");
        PdfImageUtils.createPdfFromBitmaps(filePath, bitmaps, new Size(0,0), null);
        Message msg = new Message();
        msg.obj = filePath;
        handler.sendMessage(msg);
    }

}
