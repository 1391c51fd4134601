/*
 * Finishes a homework check on the main thread, whatever the message holds: it counts one use of
 * the work_check feature, clears the loading flag, hides the dialog, opens the result screen and
 * closes the crop screen.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivity;

/**
 * 处理提交结果
 */
public class WorkCheckHandler extends Handler {

    private final ImageClipBlackActivity activity;

    public WorkCheckHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The usage count goes up once per message, before any screen change.
        BaseActivity.incrementUsage("work_check");

        activity.loading = false;
        activity.hiddenLoading();
        activity.startActivity(new Intent(activity, WorkCheckActivity.class));
        activity.finish();
    }
}
