/*
 * A Handler that, on any message, hides DocListMoreActivity's loading indicator and shows a short
 * success toast. The message's contents are never read.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

import com.yalantis.ucrop.R;

public class DocListMoreSuccessHandler extends Handler {
    private final DocListMoreActivity activity;

    public DocListMoreSuccessHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        activity.hiddenLoading();
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
    }
}
