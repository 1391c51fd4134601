/*
 * Dismisses the dialog whichever of its buttons was clicked.
 */
package app.dialogs;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
