/*
 * Ends a save on the UI side. Any message, whatever its what or obj, hides the activity's loading
 * view and shows a long toast with a fixed text.
 */
package app.permission;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import app.camera.ToastUtils;

public class SaveSuccessHandler extends Handler {
   public final BaseActivity activity;

   public SaveSuccessHandler(BaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(@NonNull Message message) {
      this.activity.hiddenLoading();
      ToastUtils.showLongToast(this.activity, "保存成功");
   }
}
