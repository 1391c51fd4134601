/*
 * Shows a dialog with two masked text fields to set a password on every selected item; the message
 * contents are not used. When both entries match, the same password is stored with PreferenceUtils
 * under each path in selectedPaths3, then edit mode ends and the dialog closes. A mismatch shows a
 * toast and keeps the dialog open so the user can retype.
 */
package app.doclist;

import app.camera.PreferenceUtils;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.List;

public class PasswordSetHandler extends Handler {
    public final DocListMoreActivity activity;

    public PasswordSetHandler(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(R.string.input_title_password);
        dialog.message = activity.getString(R.string.input_content_password);
        // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD hides the typed characters.
        dialog.addItem(activity.getString(R.string.input_hint_password), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.addItem(activity.getString(R.string.input_hint_re_password), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.listener = new DialogInputMore.OnInputConfirmListener() {
            @Override
            public void onConfirm(List<String> list) {
                if (list.get(0).equals(list.get(1))) {
                    // Example: with three selected paths, putPassword runs three times with the
                    // same value.
                    for (String path : activity.selectedPaths3) {
                        PreferenceUtils.putPassword(activity, path, list.get(0));
                    }
                    activity.setEditMode(false);
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                }
            }
        };
        dialog.show();
    }
}
