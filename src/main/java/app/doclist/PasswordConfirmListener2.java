/*
 * Confirm callback for the PDF password dialog. It expects at least two inputs, the password and
 * its repetition. Only when they are equal does it dismiss the dialog, store the password on
 * PDFSettingActivity and refresh its labels. A mismatch shows a toast and keeps the dialog open
 * for another try.
 */
package app.doclist;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.List;

public class PasswordConfirmListener2 implements DialogInputMore.OnInputConfirmListener {
    private final PDFSettingActivity activity;
    private final DialogInputMore dialog;

    public PasswordConfirmListener2(PDFSettingActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> strings) {
        String password = strings.get(0);
        String repeatPassword = strings.get(1);
        if (password.equals(repeatPassword)) {
            this.dialog.dismiss();
            this.activity.password = strings.get(0);
            this.activity.refreshLabels();
        } else {
            Toast.makeText(this.activity, R.string.input_error_password_confirm, 0).show();
        }

    }

}
