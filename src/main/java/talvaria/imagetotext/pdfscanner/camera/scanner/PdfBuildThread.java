/*
 * Worker thread that decodes every path into a bitmap and writes them as one PDF at the fixed temp
 * path "scanner.pdf". It then posts that path as msg.obj to the given Handler.
 * BaseActivity.printImages pairs it with PrintHandler, which prints the file.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Size;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import java.util.List;

public class PdfBuildThread extends Thread {

    public final BaseActivity activity;
    public final List paths;
    public final Handler handler;

    public PdfBuildThread(BaseActivity activity, List paths, Handler handler) {
        this.activity = activity;
        this.paths = paths;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<Bitmap> bitmaps = activity.decodeBitmaps(paths);
        String outPath = FileUtils2.getTempDirPath("scanner.pdf");
        PdfImageUtils.createPdfFromBitmaps(outPath, bitmaps, new Size(0, 0), null);
        Message msg = new Message();
        msg.obj = outPath;
        handler.sendMessage(msg);
    }
}
