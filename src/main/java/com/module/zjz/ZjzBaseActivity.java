/*
 * Activity base whose initBar colours both the status bar and the navigation bar with the skin
 * colour named color_toolbar_top.
 */
package com.module.zjz;

import statusbar.StatusBarUtils;

import app.camera.SkinUtils;

import android.os.Bundle;

import com.obmeren.publicklib.model.PubBaseActivity;

public class ZjzBaseActivity extends PubBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initBar() {
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this,"color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this,"color_toolbar_top"));
    }
}
