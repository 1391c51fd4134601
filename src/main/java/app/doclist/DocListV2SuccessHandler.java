/*
 * Finishes a background job on the handler's thread by hiding the activity's loading indicator and
 * showing a short success toast. Every message does this, whatever its what value.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

import com.yalantis.ucrop.R;

public class DocListV2SuccessHandler extends Handler {
    public final DocListV2Activity activity;
    public DocListV2SuccessHandler(DocListV2Activity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        Toast.makeText(activity.mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
    }
}
