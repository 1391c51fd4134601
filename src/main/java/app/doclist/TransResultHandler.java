/*
 * Handles the message that carries a translated Bitmap in msg.obj. It counts one image_trans use,
 * clears translating and the loading view, stores the bitmap as processedBitmap and shows it in
 * taskImage.
 */
package app.doclist;

import app.camera.ToastUtils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

/**
 * 图片翻译结果回调 Handler。
 * 接收后台翻译完成的 Bitmap，展示到 ImageView。
 */
public class TransResultHandler extends Handler {

    private final ImageTransPreviewActivity activity;

    public TransResultHandler(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The use is counted before the bitmap is checked, so it is counted for any message that
        // arrives.
        BaseActivity.incrementUsage("image_trans");
        activity.translating = false;
        activity.setLoadingVisible(false);
        try {
            // A non-Bitmap obj throws ClassCastException, which the catch turns into a failure
            // toast; a null obj passes the cast and clears the image.
            activity.processedBitmap = (Bitmap) msg.obj;
            activity.taskImage.setImageBitmap(activity.processedBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(activity, "翻译失败");
        }
    }
}
