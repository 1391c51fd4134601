package app.permission;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

public class SavedPathHandler extends Handler {
   public final BaseActivity activity;

   public SavedPathHandler(BaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(@NonNull Message message) {
      this.activity.hiddenLoading();
      // message.obj is the path of the file to share, as PdfZipThread sends it, or null when
      // writing failed.
      if (message.obj != null) {
         this.activity.shareSingleFile((String) message.obj);
      }
   }
}
