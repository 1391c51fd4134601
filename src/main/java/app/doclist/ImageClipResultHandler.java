/*
 * Main-thread end of a clip save, and it ignores the message contents. It clears saving, hides
 * loading, returns RESULT_OK, posts a ClipResultEvent("0") and finishes the page.
 */
package app.doclist;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import model.ClipResultEvent;

// 裁剪结果处理：停止 loading，返回 RESULT_OK 并发出事件后结束页面
public class ImageClipResultHandler extends Handler {
    public final ImageClipMoreActivity activity;

    public ImageClipResultHandler(ImageClipMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.saving = false;
        activity.hiddenLoading();
        // setResult comes before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        CommonUtils.postEvent(new ClipResultEvent("0"));
        activity.finish();
    }
}
