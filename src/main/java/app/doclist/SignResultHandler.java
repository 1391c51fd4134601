/*
 * Main-thread end of a signature save, and it ignores the message contents. It clears saving,
 * hides loading, returns RESULT_OK, then finishes, so the caller receives the result.
 */
package app.doclist;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

// 签名结果处理：停止保存状态，隐藏加载，结束并返回 RESULT_OK
public class SignResultHandler extends Handler {
    public final SignActivity activity;

    public SignResultHandler(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.saving = false;
        activity.hiddenLoading();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
