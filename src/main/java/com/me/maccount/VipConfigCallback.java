/*
 * Handles the VIP settings response and fills the VIP screen from it. On the UI thread it hides
 * the loading state and parses the text into SettingsBean. If the text is empty or cannot be
 * parsed, it uses the bundled asset config instead. It then filters the membership types, selects
 * the first pay type when the list is rebuilt, loads the three adapters and refreshes the price
 * view.
 */
package com.me.maccount;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import alipay.RegionChecker;

import logging.Logs;

import app.vip.VipConfig;

public class VipConfigCallback implements HttpUtils.ResponseCallback {

    public final VipActivity activity;

    public VipConfigCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final String text, Throwable throwable) {
        // All view and adapter updates are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hiddenLoading();

                // The throwable argument is ignored; only whether the text parses decides between
                // the server and the bundled config.
                boolean isValid = false;
                try {
                    new Gson().fromJson(text, SettingsBean.class);
                    isValid = true;
                } catch (Throwable e) {
                    Logs.error(e.getMessage());
                }

                // Fall back to the bundled config when the response is empty or not parseable
                String json;
                // Gson returns null without throwing for empty text, so the empty check is needed
                // beyond the parse test.
                if (TextUtils.isEmpty(text) || !isValid) {
                    json = FileUtils.readAssetText(activity, "text_cache/config");
                } else {
                    json = text;
                }
                SettingsBean config = new Gson().fromJson(json, SettingsBean.class);

                // With no channel tag, every type is copied unfiltered into a new list.
                if (TextUtils.isEmpty(VipConfig.channelTag)) {
                    List<SettingsBean.VipTypesBean> list = new ArrayList<>();
                    for (int i = 0; i < config.vipTypes.size(); i++) {
                        list.add(config.vipTypes.get(i));
                    }
                    config.vipTypes = list;
                    activity.selectPayType(0);
                } else {
                    // In a restricted region the server list is kept as is and no pay type is
                    // selected.
                    if (!RegionChecker.isRestricted(activity)) {
                        List<SettingsBean.VipTypesBean> list = new ArrayList<>();
                        for (int i = 0; i < config.vipTypes.size(); i++) {
                            SettingsBean.VipTypesBean bean = config.vipTypes.get(i);
                            // Types with isround 1 are dropped; for example, isround values 0, 1,
                            // 0 leave two types.
                            if (bean.isround != 1) {
                                list.add(bean);
                            }
                        }
                        config.vipTypes = list;
                        activity.selectPayType(0);
                    }
                }
                // Reviews are replaced only when present, while the detail and type lists are
                // always set, even when null.
                if (config.review_desc != null) {
                    activity.commentAdapter.setNewInstance(config.review_desc);
                }
                activity.detailAdapter.setNewInstance(config.vip_desc);
                activity.vipAdapter.setNewInstance(config.vipTypes);
                activity.updatePriceView();
            }
        });
    }
}
