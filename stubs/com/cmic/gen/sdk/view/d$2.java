// Stands in for China Mobile quick login's title-bar back listener of its terms dialog (an
// obfuscated class of that SDK): closes the dialog.
package com.cmic.gen.sdk.view;

import android.app.Dialog;
import android.view.View;

public class d$2 implements View.OnClickListener {
    private final Dialog dialog;

    public d$2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
