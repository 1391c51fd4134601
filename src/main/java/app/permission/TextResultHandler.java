/*
 * Receives a text result on the handler's thread. It hides the loading view, then shares the text
 * under the stored title. If message.obj is null or empty, for example the what=1 failure message
 * from OcrTextThread, it shows a network-error toast instead.
 */
package app.permission;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.yalantis.ucrop.R;

import app.camera.ToastUtils;

public class TextResultHandler extends Handler {
   public final BaseActivity activity;
   public final String title;

   public TextResultHandler(BaseActivity activity, String title) {
      this.activity = activity;
      this.title = title;
   }

   @Override
   public void handleMessage(@NonNull Message message) {
      this.activity.hiddenLoading();
      String text = (String) message.obj;
      if (TextUtils.isEmpty(text)) {
         ToastUtils.showShortToast(this.activity.mActivity, R.string.net_error);
      } else {
         this.activity.shareText(this.title, text);
      }
   }
}
