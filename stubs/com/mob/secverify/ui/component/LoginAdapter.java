// Stands in for SecVerify's LoginAdapter (hooks to restyle the one-click login page). The page is
// never shown here, since one-click login is unsupported, so the views it would hold stay null.
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class LoginAdapter {
    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public Activity getActivity() { return null; }

    public ViewGroup getBodyView() { return null; }

    public ViewGroup getContainerView() { return null; }

    public RelativeLayout getTitlelayout() { return null; }

    public Button getLoginBtn() { return null; }

    public TextView getSecurityPhoneText() { return null; }

    public CheckBox getAgreementCheckbox() { return null; }

    public String getOperatorName() { return null; }
}
