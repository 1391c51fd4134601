/*
 * Decodes each image path in list order on this background thread and saves every decoded bitmap
 * through BitmapSaver. It then tells the handler it is finished with an empty message, what=0.
 */
package app.permission;

import android.graphics.Bitmap;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.List;

import util.BitmapSaver;

public class BitmapLoadThread extends Thread {
   public final BaseActivity activity;
   public final List paths;
   public final Handler handler;

   public BitmapLoadThread(BaseActivity activity, List paths, Handler handler) {
      this.activity = activity;
      this.paths = paths;
      this.handler = handler;
   }

   @Override
   public void run() {
      for (String path : (List<String>) this.paths) {
         // Every path is decoded with the same size argument, 2448.
         Bitmap bitmap = FileUtils2.decodeSampledBitmap(path, 2448);
         BitmapSaver.save(this.activity, bitmap);
      }

      // This runs only after the loop has finished. An exception thrown while decoding or saving
      // ends the thread, and no message is sent.
      this.handler.sendEmptyMessage(0);
   }
}
