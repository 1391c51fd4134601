/*
 * Unlocks a password-protected folder in the move screen. When the first dialog input equals
 * expectedPassword, the value in newPassword is pushed onto pathStack, becomes currentPath and the
 * list is refreshed. A wrong entry shows an error toast and keeps the dialog open for another try.
 */
package app.doclist;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.List;

public class MovePasswordListener implements DialogInputMore.OnInputConfirmListener {
    public final DocListMoveActivity activity;
    public final String expectedPassword;
    public final String newPassword;
    public final DialogInputMore dialog;

    public MovePasswordListener(DocListMoveActivity activity,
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
        if (list.get(0).equals(expectedPassword)) {
            // The value in newPassword is used as a folder path here; it is added to pathStack as
            // well as made the current path.
            activity.pathStack.add(newPassword);
            activity.currentPath = newPassword;
            activity.refreshList();
            dialog.dismiss();
        } else {
            Toast.makeText(activity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
        }
    }
}
