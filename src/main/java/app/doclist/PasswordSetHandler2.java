/*
 * On any message, shows a two-field password dialog. On confirm, it stores one password for every
 * path in the activity's pathStack through PreferenceUtils, then leaves edit mode. The dialog is
 * built on PubBaseMainActivity's static activity, while its strings come from this activity.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.camera.PreferenceUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.util.List;

// 弹出密码输入框，为所选文件设置密码
public class PasswordSetHandler2 extends Handler {
    public final DocListV4Activity activity;

    public PasswordSetHandler2(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = activity.getString(R.string.input_title_password);
        dialog.message = activity.getString(R.string.input_content_password);
        dialog.addItem(activity.getString(R.string.input_hint_password), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.addItem(activity.getString(R.string.input_hint_re_password), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The dialog is final so the listener can dismiss it. It stays open after a mismatch, so
        // the user can retype.
        dialog.listener = new DialogInputMore.OnInputConfirmListener() {
            @Override
            public void onConfirm(List<String> list) {
                // The entries follow addItem order: index 0 is the password and index 1 the
                // confirmation. Two empty fields compare equal, so an empty password passes this
                // check.
                if (!list.get(0).equals(list.get(1))) {
                    Toast.makeText(activity.mActivity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each selected path gets its own stored entry. With an empty pathStack nothing is
                // stored, but edit mode still ends.
                for (String path : activity.pathStack) {
                    PreferenceUtils.putPassword(activity.mActivity, path, list.get(0));
                }
                activity.setEditMode(false);
                dialog.dismiss();
            }
        };
        dialog.show();
    }
}
