/*
 * Unlocks a password-protected folder in DocListMoreActivity. A first input equal to
 * expectedPassword moves into the folder held in newPassword and reloads the list. Anything else
 * shows an error toast and leaves the dialog open.
 */
package app.doclist;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.List;

public class PasswordConfirmListener implements DialogInputMore.OnInputConfirmListener {
    public final DocListMoreActivity activity;
    public final String expectedPassword;
    public final String newPassword;
    public final DialogInputMore dialog;

    public PasswordConfirmListener(DocListMoreActivity activity,
                                   String expectedPassword,
                                   String newPassword,
                                   DialogInputMore dialog) {
        this.activity = activity;
        this.expectedPassword = expectedPassword;
        this.newPassword = newPassword;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> list) {
        // String.equals makes the comparison exact and case sensitive.
        if (list.get(0).equals(expectedPassword)) {
            // The value in newPassword is a folder path; it is appended to pathHistory and made
            // current. MovePasswordListener does the same with pathStack and refreshList.
            activity.pathHistory.add(newPassword);
            activity.currentPath = newPassword;
            activity.reloadList();
            dialog.dismiss();
        } else {
            Toast.makeText(activity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
        }
    }
}
