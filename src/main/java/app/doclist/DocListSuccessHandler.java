/*
 * Hides the loading indicator and shows a success toast; ImageExportThread sends one message per
 * document, so three documents give three toasts.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import com.yalantis.ucrop.R;

public class DocListSuccessHandler extends Handler {

    public final DocListActivity activity;

    public DocListSuccessHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        Toast.makeText(activity.mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
    }
}
