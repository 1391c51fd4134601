/*
 * Writes a preview PDF of the given images to outputPath on a background thread. It uses the page
 * size currently held by PDFPreviewRecycleActivity and the preview quality setting. The outcome is
 * reported to the handler as an empty message.
 */
package app.permission;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.PdfCreator;

import com.itextpdf.text.BadElementException;
import com.obmeren.publicklib.model.UserResultData;

import config2.ScanQualityConfig;

import java.io.IOException;
import java.util.List;

public class PdfPreviewThread extends Thread {
   public final BaseActivity activity;
   public final String outputPath;
   public final List images;
   public final Handler handler;

   public PdfPreviewThread(BaseActivity activity, String outputPath, List images, Handler handler) {
      this.activity = activity;
      this.outputPath = outputPath;
      this.images = images;
      this.handler = handler;
   }

   @Override
   public void run() {
      try {
         // The sixth argument is true exactly when the user is not VIP. The null, 0.0F, 0 and ""
         // arguments are fixed values here.
         PdfCreator.createPdf(this.activity, this.outputPath, PDFPreviewRecycleActivity.pageSize, this.images, null, !UserResultData.isVip(), 0.0F, 0, "", ScanQualityConfig.previewQuality);
      } catch (IOException e) {
         e.printStackTrace();
         this.handler.sendEmptyMessage(1);
         return;
      } catch (BadElementException e) {
         e.printStackTrace();
         this.handler.sendEmptyMessage(1);
         return;
      }

      // what=0 is sent only when creation completed without throwing; a failure sends what=1.
      this.handler.sendEmptyMessage(0);
   }
}
