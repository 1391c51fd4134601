/*
 * Shared listener for MyActivity's settings switches, with behaviour chosen by kind: 0 is
 * auto-sync and any other value is close-ads. Each case allows the change only when a condition
 * holds, login for auto-sync and VIP status for close-ads. If the condition fails, it shows the
 * login or VIP dialog and forces the switch back off.
 */
package app.doclist;

import prefs.AppPreferences;
import prefs.PreferenceStore;

import config2.ScanQualityConfig;

import android.widget.CompoundButton;
import android.widget.Switch;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

public final class MyActivitySwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final MyActivity activity;
    public final Switch toggle;

    public MyActivitySwitchListener(MyActivity activity, Switch toggle, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.toggle = toggle;
    }


    @Override
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                if (UserResultData.isLogin()) {
                    PreferenceStore preferences = AppPreferences.getInstance(activity).store;
                    // Records that the user touched auto-sync, under a key separate from the
                    // "auto_syn" setting changed below.
                    preferences.editor.putBoolean("auto_syn_click", true);
                    preferences.editor.apply();
                    activity.toggleSetting("auto_syn", 0);
                    // After the setting changes, the scan quality settings are applied again from
                    // the activity.
                    ScanQualityConfig.applyQualitySettings(activity);
                } else {
                    activity.showLoginDialog(activity.showBackButton ? activity : activity.mActivity);
                    toggle.setChecked(false);
                }
                return;
            default:
                // The VIP check uses the activity itself when showBackButton is set, and mActivity
                // otherwise. Close-ads changes only for VIP users.
                if (UserResultData.isVip(activity.showBackButton ? activity : activity.mActivity)) {
                    activity.toggleSetting("close_ads", 0);
                } else {
                    activity.showVipDialog("VIP_FROM_CLOSE_AD", activity.getString(R.string.close_vip_msg));
                    toggle.setChecked(false);
                }

        }

    }


}
