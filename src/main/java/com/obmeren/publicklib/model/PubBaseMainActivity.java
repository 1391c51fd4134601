package com.obmeren.publicklib.model;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the main screen, which hosts the tab screens as embedded activities. The running main
 * screen is kept in activity for the tabs and dialogs to reach. backView is the exit dialog's
 * view; the ad, update, policy and sync methods are hooks the subclasses fill in. The Google
 * build's exit ad never loads here.
 */
public class PubBaseMainActivity extends ActivityGroup {
    public static PubBaseMainActivity activity;
    public View backView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    public void CN_loadTTBackAd() {
    }

    public void CN_showTTAd() {
    }

    public void GP_loadBackNativeAd() {
    }

    public void GP_showBackAd(View view, int containerId) {
    }

    public void checkVersion(String url) {
    }

    public void initMobPolicy() {
    }

    public void showSyn() {
    }

    public void hideSyn() {
    }

    public void addBottom(View view) {
    }

    public void removeBottom(View view) {
    }
}
