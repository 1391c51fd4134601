/*
 * On any message, builds and shows a two-field dialog for setting a document password. Both fields
 * are masked text inputs. On confirm, matching fields store the password through PreferenceUtils
 * and report success, while a mismatch only shows a toast and keeps the dialog up.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.camera.PreferenceUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.List;

public class PasswordSetHandler3 extends Handler {
    public final ImageListOne activity;

    public PasswordSetHandler3(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The message's contents are never read, so every message opens a new dialog.
        DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(com.yalantis.ucrop.R.string.input_title_password);
        dialog.message = activity.getString(com.yalantis.ucrop.R.string.input_content_password);
        dialog.addItem(
                activity.getString(com.yalantis.ucrop.R.string.input_hint_password),
                "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.addItem(
                activity.getString(com.yalantis.ucrop.R.string.input_hint_re_password),
                "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.listener = new DialogInputMore.OnInputConfirmListener() {
            @Override
            public void onConfirm(List<String> values) {
                // Fields are compared in the order they were added: index 0 is the password and
                // index 1 the repeat. Two empty fields count as a match, so an empty password can
                // be stored.
                if (!values.get(0).equals(values.get(1))) {
                    Toast.makeText(activity, com.yalantis.ucrop.R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password is stored under openListPath, so it applies to this document only.
                PreferenceUtils.putPassword(activity, activity.openListPath, values.get(0));
                dialog.dismiss();
                Toast.makeText(activity, com.yalantis.ucrop.R.string.alert_succ, Toast.LENGTH_SHORT).show();
            }
        };
        dialog.show();
    }
}
