/*
 * On any message, hides DocListV4Activity's loading indicator and shows a short success toast
 * using its mActivity context. The message is never read.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

import com.yalantis.ucrop.R;

public class DocListV4SuccessHandler extends Handler {
    private final DocListV4Activity activity;

    public DocListV4SuccessHandler(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        activity.hiddenLoading();
        Toast.makeText(activity.mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
    }
}
