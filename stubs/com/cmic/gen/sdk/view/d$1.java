// Stands in for China Mobile quick login's back-button listener of its terms dialog (an
// obfuscated class of that SDK): closes the dialog.
package com.cmic.gen.sdk.view;

import android.app.Dialog;
import android.view.View;

public class d$1 implements View.OnClickListener {
    private final Dialog dialog;

    public d$1(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
