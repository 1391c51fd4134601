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
      // message.obj must be the path of the file to share, as PdfZipThread sends it.
      this.activity.shareSingleFile((String) message.obj);
   }
}
