package app.permission;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

public class PdfResultHandler extends Handler {
   public final BaseActivity activity;
   public final String filePath;

   public PdfResultHandler(BaseActivity activity, String filePath) {
      this.activity = activity;
      this.filePath = filePath;
   }

   @Override
   public void handleMessage(@NonNull Message message) {
      BaseActivity baseActivity = this.activity;
      // Clears isConverting before hiding the loading view. Only what=0 (file written) shows the
      // popup, and filePath is fixed at construction.
      baseActivity.isConverting = false;
      baseActivity.hiddenLoading();
      if (message.what == 0) {
         this.activity.showSavedFilePopup(this.filePath);
      }
   }
}
