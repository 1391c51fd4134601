/*
 * Click listener for a dialog button that dismisses the dialog and then finishes its VipActivity,
 * closing the screen with no other action.
 */
package com.me.maccount;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class VipActivity$15 implements View.OnClickListener {
    public final VipActivity activity;
    public final AlertDialog dialog;

    public VipActivity$15(VipActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
