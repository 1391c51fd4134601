/*
 * Receives the per-document messages from the image save thread; each one hides the loading
 * indicator and shows a short success toast. It is built without a looper argument, so it runs on
 * the looper of the thread that creates it.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

import com.yalantis.ucrop.R;

public class HomeSuccessHandler extends Handler {
    public final HomeV2Activity activity;

    public HomeSuccessHandler(HomeV2Activity activity) {
        this.activity = activity;
    }

    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        Toast.makeText(activity.mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
    }
}
