/*
 * Click listener for a dialog button: it dismisses the dialog, starts LoginBindPhoneActivity with
 * "_can_back_" set to false, then finishes the VipActivity that owns the dialog.
 */
package com.me.maccount;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.login.LoginBindPhoneActivity;

public class VipActivity$14 implements View.OnClickListener {
    public final VipActivity activity;
    public final AlertDialog dialog;

    public VipActivity$14(VipActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent(this.activity, LoginBindPhoneActivity.class);
        intent.putExtra("_can_back_", false);
        this.activity.startActivity(intent);
        // finish() comes after startActivity, so the new screen is launched before this one
        // closes.
        this.activity.finish();
    }
}
