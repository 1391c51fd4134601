/*
 * On any message, asks for a password twice and applies it to every path in the activity's
 * pathStack. The dialog has two masked fields, and onConfirm compares them. On a match it stores
 * the first value per path with PreferenceUtils.putPassword, leaves edit mode and closes the
 * dialog. On a mismatch it shows a toast and leaves the dialog open for another try.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.util.List;

import app.camera.PreferenceUtils;

public class PasswordInputHandler extends Handler {
    public final DocListV2Activity activity;
    public PasswordInputHandler(DocListV2Activity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = activity.getString(R.string.input_title_password);
        dialog.message = activity.getString(R.string.input_content_password);
        // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD gives a masked text field;
        // the variation alone would not set the text class.
        dialog.addItem(activity.getString(R.string.input_hint_password), "", InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        dialog.addItem(activity.getString(R.string.input_hint_re_password), "", InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        dialog.listener = new DialogInputMore.OnInputConfirmListener() {

            @Override
            public void onConfirm(List<String> result) {
                String pwd = result.get(0);
                String compare = result.get(1);
                // The comparison is exact and case-sensitive with no trimming, so "Abc" and "abc "
                // count as different.
                if (pwd.equals(compare)) {
                    // pathStack is read at confirm time, so the password goes to whatever paths it
                    // holds when the user confirms.
                    for(String path : activity.pathStack){
                        PreferenceUtils.putPassword(activity.mActivity, path, result.get(0));
                    }
                    activity.setEditMode(false);
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity.mActivity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                }
            }
        };
        dialog.show();
    }
}
