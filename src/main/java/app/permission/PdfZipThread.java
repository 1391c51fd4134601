/*
 * Turns each image path into its own single-image PDF in the temp directory, then zips all those
 * PDFs into one archive and posts the archive path as message.obj. Each image uses its "_edit"
 * file if one exists, otherwise its "_crop" file, otherwise the plain path. Any failure posts a
 * message whose obj is null. SavedPathHandler treats that as "nothing to share".
 */
package app.permission;

import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.PdfCreator;

import com.itextpdf.text.Rectangle;

import config2.ScanQualityConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;

public class PdfZipThread extends Thread {
   public final BaseActivity activity;
   public final List paths;
   public final Handler handler;

   public PdfZipThread(BaseActivity activity, List paths, Handler handler) {
      this.activity = activity;
      this.paths = paths;
      this.handler = handler;
   }

   @Override
   public void run() {
      ArrayList pdfPaths = new ArrayList();

      try {
         for (int i = 0; i < this.paths.size(); ++i) {
            String path = (String) this.paths.get(i);
            // Prefer the edited image, then the cropped one
            if ((new File(path + "_edit")).exists()) {
               path = path + "_edit";
            } else {
               if ((new File(path + "_crop")).exists()) {
                  path = path + "_crop";
               }
            }

            // A fresh list is made for each image, so each PDF is built from that one image only.
            ArrayList<String> images = new ArrayList<>();
            images.add(path);
            String tempPath = FileUtils2.getTempDirPath(CommonUtils.defaultFileName());
            // Everything after the last "/" of the temp path is dropped and replaced with the
            // image's base name plus ".pdf". For example, "/t/name" becomes "/t/" + base + ".pdf".
            // Two images with the same base name give the same PDF path, and that path is added to
            // the list twice.
            String pdfPath = tempPath.substring(0, tempPath.lastIndexOf("/") + 1) + FileUtils2.getBaseName(path) + ".pdf";
            // Unlike PdfPreviewThread, the page size here is a fixed 0,0,1,1 rectangle and the
            // sixth argument is always false.
            PdfCreator.createPdf(this.activity, pdfPath, new Rectangle(0.0F, 0.0F, 1.0F, 1.0F), images, null, false, 0.0F, 0, "", ScanQualityConfig.previewQuality);
            pdfPaths.add(pdfPath);
         }

         // Reached only when every PDF was written; any exception skips the zip and posts a
         // message with a null obj instead.
         String zipPath = FileUtils2.getZipPath(CommonUtils.defaultFileName() + ".zip");
         CommonUtils.zipFiles(pdfPaths, zipPath, false);
         // Logs the list of PDF paths only after zipping has returned.
         DebugLog.info("createPdfPer : " + pdfPaths.toString());
         Message message = new Message();
         message.obj = zipPath;
         this.handler.sendMessage(message);
      } catch (Exception e) {
         e.printStackTrace();
         Message message = new Message();
         message.obj = null;
         this.handler.sendMessage(message);
      }

   }
}
