/*
 * Checks the first field of a password dialog against the expected password. A match sends message
 * 1 to the given handler and closes the dialog. A mismatch shows an error toast and leaves the
 * dialog open for another try.
 */
package app.doclist;

import android.os.Handler;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.List;

public class PasswordConfirmCallback implements DialogInputMore.OnInputConfirmListener {
    public final ImageListOne activity;
    public final String password;
    public final Handler handler;
    public final DialogInputMore dialog;

    public PasswordConfirmCallback(ImageListOne activity, String password, Handler handler, DialogInputMore dialog) {
        this.activity = activity;
        this.password = password;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> inputs) {
        // The comparison is exact and case-sensitive.
        if (inputs.get(0).equals(password)) {
            handler.sendEmptyMessage(1);
            dialog.dismiss();
            return;
        }
        Toast.makeText(activity, com.yalantis.ucrop.R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
    }
}
