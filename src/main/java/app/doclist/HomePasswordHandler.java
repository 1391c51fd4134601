/*
 * Lets the user set one password on all selected home documents after the activity's check passes.
 * A dialog asks for the password twice. On confirm the two entries must match, and the password is
 * then stored for each selected path before edit mode ends and the dialog closes.
 */
package app.doclist;

import app.camera.PreferenceUtils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.util.List;

public class HomePasswordHandler extends Handler {
    public final HomeV2Activity activity;

    public HomePasswordHandler(HomeV2Activity activity) {
        this.activity = activity;
    }

    public void handleMessage(@NonNull Message msg) {
        // The dialog is built on the shared base activity, not on this screen.
        DialogInputMore alert = new DialogInputMore(PubBaseMainActivity.activity);
        alert.title = activity.getString(R.string.input_title_password);
        alert.message = activity.getString(R.string.input_content_password);
        alert.addItem(activity.getString(R.string.input_hint_password), "", 129);
        alert.addItem(activity.getString(R.string.input_hint_re_password), "", 129);
        alert.listener = new DialogInputMore.OnInputConfirmListener() {
            @Override
            public void onConfirm(List<String> list) {
                    String pass = list.get(0);
                    String repass = list.get(1);
                    // A mismatch shows an error and returns with the dialog still open and nothing
                    // stored. Two empty entries match, so an empty password is stored.
                    if (!pass.equals(repass)) {
                        Toast.makeText(activity.mActivity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for (String path : activity.selectedPaths5) {
                        PreferenceUtils.putPassword(activity.mActivity, path, pass);
                    }

                activity.setEditMode(false);
                alert.dismiss();
            }
        };
        alert.show();
    }
}
