/*
 * Runs on the handler's thread when batch editing reports back: it clears the activity's
 * processing flag, hides the loading indicator, returns RESULT_OK to the caller and closes the
 * activity.
 */
package app.doclist;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;

/**
 * 批量编辑完成处理器
 */
public class BatchEditFinishHandler extends Handler {
    public final BatchEditActivity activity;

    public BatchEditFinishHandler(BatchEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.isProcessing = false;
        activity.hiddenLoading();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
