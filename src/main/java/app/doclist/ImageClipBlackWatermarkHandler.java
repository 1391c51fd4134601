/*
 * On any message, counts one watermark_removal use and clears the activity's loading flag. It then
 * hides the indicator, starts WatermarkRemovalActivity and finishes ImageClipBlackActivity so it
 * is not left on the back stack.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WatermarkRemovalActivity;

public class ImageClipBlackWatermarkHandler extends Handler {
    private final ImageClipBlackActivity activity;

    public ImageClipBlackWatermarkHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        BaseActivity.incrementUsage("watermark_removal");
        activity.loading = false;
        activity.hiddenLoading();
        activity.startActivity(new Intent(activity, WatermarkRemovalActivity.class));
        activity.finish();
    }
}
