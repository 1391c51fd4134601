/*
 * Runs the user's "My" screen: account status, VIP purchase entry points, feature switches backed
 * by stored preferences, and links to other screens. onCreate builds the views, wires most
 * clickable rows to the single onClick dispatcher, and shows or hides rows by store build and
 * package name. refreshUserInfo and refreshSettings read cached user data and preferences into the
 * views; onResume, login success and logout call them again to resync the screen. Settings changes
 * write to AppPreferences and then call refreshSettings, so the switches always match what was
 * stored. The static logout helper either clears the cached user right away or first shows a
 * warning dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.camera.ApiEndpoints;
import app.camera.ChannelUtils;
import app.camera.DateUtils;
import app.camera.ImageUtils;
import util.LocaleHelper;
import app.camera.PackageInfoHelper;
import app.cloudsync.SyncManager;
import app.doclist.AccountCancelCallback;
import app.doclist.LoginResponseCallback;
import app.doclist.MyActivitySwitchListener;
import app.doclist.MyActivityToggleListener;
import app.util.AnalyticsEvents;
import app.vip.VipConfig;
import prefs.AppPreferences;
import prefs.PreferenceStore;

import peldero.WxLoginListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHeadImage;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogRadio;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageFourLayout;

import com.jiujin.shijuan.cuoti.R;
import com.login.AgreementDialog;
import com.login.LoginBindPhoneActivity;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;

import logging.Logs;

import org.json.JSONObject;

public class MyActivity extends BaseActivity implements View.OnClickListener {
    public TextView userNameText;
    public TextView vipStatusText;
    public View buyLayout;
    public ImageView avatarView;
    public View vipCenterLayout;
    public Button vipActionButton;
    public View bindPhoneItem;
    public View bindWxItem;
    public View syncSection;
    public View autoSyncGroup;
    public Button logoutButton;
    public View cancelAccountItem;
    /**
     * Link appended to the share text; it stays null until the first share, which fills it from a
     * string resource.
     */
    public String shareLink;
    /**
     * Labels for the five colour modes; the stored goto_color value is used directly as an index
     * into this array, so it must stay between 0 and 4.
     */
    public String[] colorOptions;
    /**
     * Read from the "showBack" intent extra; when true the screen shows its own back bar and
     * dialogs use this activity as their context instead of mActivity.
     */
    public boolean showBackButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.av);

        // Builds whose channel name is "v3" or "v4" skip reInit with the shared main activity.
        if(!"v3".equals(ChannelUtils.getChannelName(MyActivity.this))
                && !"v4".equals(ChannelUtils.getChannelName(MyActivity.this))) {
            reInit(PubBaseMainActivity.activity);
        }

        colorOptions = new String[]{
                getString(com.yalantis.ucrop.R.string.image_list_color_original),
                getString(com.yalantis.ucrop.R.string.image_list_color_zengliang),
                getString(com.yalantis.ucrop.R.string.image_list_color_zengqiang),
                getString(com.yalantis.ucrop.R.string.image_list_color_huidu),
                getString(com.yalantis.ucrop.R.string.image_list_color_heibai)
        };

        // The views stored in fields here are used again by the refresh methods, so these lookups
        // must run before refreshUserInfo and refreshSettings.
        vipStatusText = (TextView) findViewById(R.id.a9g);
        userNameText = (TextView) findViewById(R.id.a9h);
        findViewById(R.id.jv).setOnClickListener(this);

        cancelAccountItem = findViewById(R.id.k9);
        cancelAccountItem.setOnClickListener(this);

        buyLayout = findViewById(R.id.jw);
        buyLayout.setOnClickListener(this);
        vipCenterLayout = findViewById(R.id.to);
        vipCenterLayout.setOnClickListener(this);

        vipActionButton = findViewById(R.id.jx);
        vipActionButton.setOnClickListener(this);
        bindPhoneItem = findViewById(R.id.ef);
        bindPhoneItem.setOnClickListener(this);

        bindWxItem = findViewById(R.id.eg);
        bindWxItem.setOnClickListener(this);

        syncSection = findViewById(R.id.a7e);
        autoSyncGroup = findViewById(R.id.a7f);

        logoutButton = (Button) findViewById(R.id.h5);
        logoutButton.setOnClickListener(this);

        findViewById(R.id.ih).setOnClickListener(this);
        findViewById(R.id.iy).setOnClickListener(this);
        findViewById(R.id.ie).setOnClickListener(this);
        findViewById(R.id.ew).setOnClickListener(this);
        findViewById(R.id.fp).setOnClickListener(this);
        findViewById(R.id.y3).setOnClickListener(this);
        findViewById(R.id.ey).setOnClickListener(this);
        findViewById(R.id.f0).setOnClickListener(this);
        findViewById(R.id.gv).setOnClickListener(this);
        findViewById(R.id.f5).setOnClickListener(this);
        findViewById(R.id.gs).setOnClickListener(this);
        findViewById(R.id.fw).setOnClickListener(this);
        findViewById(R.id.e_).setOnClickListener(this);
        findViewById(R.id.dw).setOnClickListener(this);

        // Clip the avatar to a circle once its size is known
        ImageView headImage = (ImageView) findViewById(R.id.r_);
        // Posting defers the work until after layout, when getWidth returns the measured size; a
        // radius of half the width gives a circle, so a 96 px avatar gets a 48 px corner radius.
        headImage.post(new Runnable() {
            @Override
            public void run() {
                headImage.setClipToOutline(true);
                headImage.setOutlineProvider(new ScannerImageFourLayout.RoundRectOutline(headImage.getWidth() / 2));
            }
        });

        // When VipConfig.isGooglePlay() is true, account, feedback and contact rows are hidden,
        // and the VIP row shows either the purchase layout or the VIP centre, depending on
        // UserResultData.isVip().
        if(VipConfig.isGooglePlay()) {
            findViewById(R.id.jv).setVisibility(View.GONE);
            findViewById(R.id.gs).setVisibility(View.GONE);
            findViewById(R.id.gt).setVisibility(View.GONE);
            findViewById(R.id.fq).setVisibility(View.GONE);
            findViewById(R.id.f5).setVisibility(View.GONE);
            findViewById(R.id.fw).setVisibility(View.GONE);
            cancelAccountItem.setVisibility(View.GONE);
            if(UserResultData.isVip()) {
                buyLayout.setVisibility(View.GONE);
                vipCenterLayout.setVisibility(View.VISIBLE);
            } else {
                buyLayout.setVisibility(View.VISIBLE);
                vipCenterLayout.setVisibility(View.GONE);
            }
        } else {
            vipCenterLayout.setVisibility(View.GONE);
        }

        // Same view as headImage above; refreshUserInfo loads the avatar picture into it.
        avatarView = (ImageView) findViewById(R.id.r_);

        // For this one package name, one contact row is shown in place of the two copy-dialog
        // rows.
        if("com.prilaria.shijuan.scanner".equals(getPackageName())) {
            findViewById(R.id.gt).setVisibility(View.VISIBLE);
            findViewById(R.id.gs).setVisibility(View.GONE);
            findViewById(R.id.fw).setVisibility(View.GONE);
        }

        // User info is refreshed before the settings are, and both need the view fields assigned
        // above.
        refreshUserInfo();
        refreshSettings();

        showBackButton = getIntent().getBooleanExtra("showBack", false);
        // The back bar is hidden unless the caller asked for it; its button uses the normal back
        // handling.
        if (showBackButton) {
            findViewById(com.yalantis.ucrop.R.id.top_layout).setVisibility(View.VISIBLE);
            findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings and the purchase/VIP-centre switch are re-applied on each return to the screen,
        // since another screen may have changed the stored values or the VIP state.
        refreshSettings();
        if(VipConfig.isGooglePlay()) {
            if(UserResultData.isVip()) {
                buyLayout.setVisibility(View.GONE);
                vipCenterLayout.setVisibility(View.VISIBLE);
            } else {
                buyLayout.setVisibility(View.VISIBLE);
                vipCenterLayout.setVisibility(View.GONE);
            }
        }

        // Member info is fetched again on each resume; with no token the callback gets two nulls
        // right away, and any exception while building or sending the request reaches the same
        // callback as its second argument.
        String token = UserResultData.getToken();
        LoginResponseCallback callback = new LoginResponseCallback(this);
        try {
            if(TextUtils.isEmpty(token)) {
                callback.onResponse(null, null);
            } else {
                JSONObject jo = new JSONObject();
                // The request body carries only the app's version name.
                jo.put("version", PackageInfoHelper.getVersionName(this));
                HttpUtils.postJsonWithToken(this, ApiEndpoints.MEMBER_INFO_URL,
                        jo.toString(), token, callback);
            }
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }

    public final void refreshSettings() {
        // When sync is not offered, both the sync section and its auto-sync group stay hidden and
        // the stored auto_syn value is left alone.
        if(VipConfig.synShow) {
            syncSection.setVisibility(View.VISIBLE);
            boolean autoSyncClick = AppPreferences.getInstance(MyActivity.this)
                    .store.preferences.getBoolean("auto_syn_click", false);
            // Until the user has touched the auto-sync control (auto_syn_click false), the stored
            // default follows config: on only if VipConfig.synAutoOpen is set and the user is
            // logged in.
            if (!autoSyncClick) {
                if (VipConfig.synAutoOpen && UserResultData.isLogin()) {
                    setAutoSync(true);
                } else {
                    setAutoSync(false);
                }
            }
            Switch autoSyncSwitch = (Switch) findViewById(R.id.iy);
            // A logged-in user sees the stored auto_syn value, and the extra sync options appear
            // only when it is 1; a logged-out user gets auto sync forced off in storage and in the
            // switch.
            if (UserResultData.isLogin()) {
                int autoSyn = AppPreferences.getInstance(MyActivity.this).store.preferences.getInt("auto_syn", 0);
                autoSyncSwitch.setChecked(autoSyn == 1);
                autoSyncGroup.setVisibility(autoSyn == 1 ? View.VISIBLE : View.GONE);
            } else {
                autoSyncGroup.setVisibility(View.GONE);
                setAutoSync(false);
                autoSyncSwitch.setChecked(false);
            }
            // A new listener is attached on each refresh, after the checked state has been set in
            // this pass.
            autoSyncSwitch.setOnCheckedChangeListener(new MyActivitySwitchListener(MyActivity.this, autoSyncSwitch, 0));
        } else {
            syncSection.setVisibility(View.GONE);
            autoSyncGroup.setVisibility(View.GONE);
        }

        // Highlight, go-to-edit and close-ads are stored as 0/1 ints where 1 means on; each switch
        // is checked only when the stored value is exactly 1.
        int highlightEnabled = AppPreferences.getInstance(this).store.preferences.getInt("highLight", 0);
        Switch highlightSwitch = (Switch) findViewById(R.id.ie);
        highlightSwitch.setChecked(highlightEnabled == 1);
        highlightSwitch.setOnCheckedChangeListener(new MyActivityToggleListener(MyActivity.this, 0));

        // The clip switch is on while the stored value is 0
        int cameraImageClip = AppPreferences.getInstance(this).getClipMode();
        Switch cameraImageClipSwitch = (Switch) findViewById(R.id.ew);
        cameraImageClipSwitch.setChecked(cameraImageClip == 0);
        // The clip switch uses a click listener rather than a checked-change listener and flips
        // the stored value through toggleSetting, which then re-reads all settings.
        cameraImageClipSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSetting("camera_image_clip", 0);
            }
        });

        int gotoEdit = AppPreferences.getInstance(this).store.preferences.getInt("goto_edit", 0);
        Switch gotoEditSwitch = (Switch) findViewById(R.id.fp);
        gotoEditSwitch.setChecked(gotoEdit == 1);
        gotoEditSwitch.setOnCheckedChangeListener(new MyActivityToggleListener(MyActivity.this, 1));

        int gotoColor = AppPreferences.getInstance(this).store.preferences.getInt("goto_color", 0);
        TextView colorValueText = (TextView) findViewById(R.id.a8k);
        // Shows the label of the stored colour mode; with nothing stored, index 0 selects the
        // first label.
        colorValueText.setText(colorOptions[gotoColor]);

        int closeAds = AppPreferences.getInstance(this).store.preferences.getInt("close_ads", 0);
        Switch closeAdsSwitch = (Switch) findViewById(R.id.ey);
        closeAdsSwitch.setChecked(closeAds == 1);
        closeAdsSwitch.setOnCheckedChangeListener(new MyActivitySwitchListener(MyActivity.this, closeAdsSwitch, 1));
    }

    @SuppressLint("StringFormatInvalid")
    public final void refreshUserInfo() {
        // When VipConfig.isGooglePlay() is true, the account area is left as onCreate and onResume
        // set it.
        if(VipConfig.isGooglePlay()) {
            return;
        }
        TextView vipHintText = (TextView) findViewById(R.id.a1m);
        ImageView vipIconView = (ImageView) findViewById(R.id.aev);
        UserModel user = UserResultData.getUserFromCache();
        boolean needShowLogin = UserResultData.shouldShowLogin();
        // Guest state: default avatar and texts, every account-only control hidden, and the
        // purchase layout shown.
        if (needShowLogin) {
            avatarView.setImageResource(com.yalantis.ucrop.R.drawable.no_user);
            userNameText.setText(com.yalantis.ucrop.R.string.my_user_title);
            vipStatusText.setText(com.yalantis.ucrop.R.string.my_user_memo);
            vipHintText.setText(com.yalantis.ucrop.R.string.my_vip_hint);
            bindPhoneItem.setVisibility(View.GONE);
            bindWxItem.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            cancelAccountItem.setVisibility(View.GONE);
            vipIconView.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
        } else {
            // The bind rows appear only when the cached user data asks for that binding; the wx
            // row may still be hidden at the end of this method.
            boolean needBindPhone = UserResultData.shouldBindPhone();
            boolean needBindWx = UserResultData.shouldBindWx();
            bindPhoneItem.setVisibility(needBindPhone ? View.VISIBLE : View.GONE);
            bindWxItem.setVisibility(needBindWx ? View.VISIBLE : View.GONE);
            ImageUtils.loadWithPlaceholder(user.headimgurl, avatarView, com.yalantis.ucrop.R.drawable.no_user);
            userNameText.setText(user.getShowName(MyActivity.this));
            logoutButton.setVisibility(View.VISIBLE);
            cancelAccountItem.setVisibility(View.VISIBLE);
            // Cloud usage text shows the synced remote size only when it is positive and its text
            // exists, otherwise "0".
            if (SyncManager.remoteSize > 0 && SyncManager.remoteSizeText != null) {
                ((TextView) findViewById(R.id.a96)).setText(SyncManager.remoteSizeText);
            } else {
                ((TextView) findViewById(R.id.a96)).setText("0");
            }
            // The text starts as the expiry date in yyyy-MM-dd form. An all-time VIP replaces it,
            // and a VIP that UserResultData.isVip(this) no longer accepts replaces either one with
            // the out-of-date message and a grey icon. Because that check runs last, an expired
            // account shows the out-of-date text even when isAllTimeVip is set.
            if (user.isVip == 1) {
                vipIconView.clearColorFilter();
                String vipTimeText = getString(com.yalantis.ucrop.R.string.end_date) + DateUtils.formatMillisString(user.expirationDateMillis, "yyyy-MM-dd");
                if (user.isAllTimeVip) {
                    vipTimeText = getString(com.yalantis.ucrop.R.string.all_time_vip);
                }
                if(!UserResultData.isVip(this)) {
                    vipTimeText = String.format(getString(com.yalantis.ucrop.R.string.vip_out_date_msg)
                            , DateUtils.formatMillisString(user.expirationDateMillis, "yyyy-MM-dd"));
                    vipIconView.setColorFilter(Color.GRAY);
                }
                vipStatusText.setText(vipTimeText);
                vipHintText.setText(com.yalantis.ucrop.R.string.vip_continue);
                vipActionButton.setText(com.yalantis.ucrop.R.string.my_vip_xufei);
                vipIconView.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(UserResultData.shouldShowBuyLayout() ? View.VISIBLE : View.GONE);
                buyLayout.setVisibility(View.GONE);
            } else {
                // Non-VIP logged-in users see the plain member text, the buy label and the
                // purchase layout, with no VIP icon.
                vipStatusText.setText(getString(com.yalantis.ucrop.R.string.vip_normal));
                vipHintText.setText(com.yalantis.ucrop.R.string.my_vip_hint);
                vipActionButton.setText(com.yalantis.ucrop.R.string.my_vip_buy);
                vipIconView.setVisibility(View.GONE);
                buyLayout.setVisibility(View.VISIBLE);
            }
        }
        // With no configured wx app id, the wx binding row is hidden whatever the branches above
        // chose.
        if(TextUtils.isEmpty(VipConfig.wxAppId)) {
            bindWxItem.setVisibility(View.GONE);
        }
    }

    /**
     * Flips a stored 0/1 int and redraws the settings. Any non-zero stored value becomes 0, and 0
     * becomes 1. For example, camera_image_clip at 0 (switch checked) becomes 1, and
     * refreshSettings then shows the switch unchecked.
     */
    public final void toggleSetting(String key, int defaultVal) {
        int val = AppPreferences.getInstance(MyActivity.this).store.preferences.getInt(key, defaultVal);
        PreferenceStore editor = AppPreferences.getInstance(MyActivity.this).store;
        editor.editor.putInt(key, val == 0 ? 1 : 0);
        editor.editor.apply();
        refreshSettings();
    }

    /**
     * Shows the tag dialog with the given title and content, then puts VipConfig.pendingTag on the
     * clipboard as plain text. The content passed in is not what gets copied.
     */
    public final void showCopyDialog(String title, String content) {
        DialogHeadImage dialogHeadImage = new DialogHeadImage(showBackButton?MyActivity.this:mActivity);
        if (!TextUtils.isEmpty(title)) {
            // Callers pass a literal backslash-n sequence; it is turned into a real line break for
            // display.
            title = title.replace("\\n", "\n");
            dialogHeadImage.title = title;
            TextView titleView = dialogHeadImage.titleView;
            // The title view may not exist yet, so the title field is set first and the view is
            // updated only when present.
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        dialogHeadImage.setContent(content);
        dialogHeadImage.setContent(content);
        dialogHeadImage.shareListener = new ShareListener(this);
        dialogHeadImage.show();

        String content2 = VipConfig.pendingTag;
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content2);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Writes auto_syn as 1 or 0 without touching auto_syn_click and without redrawing the screen.
     */
    public final void setAutoSync(boolean enable) {
        PreferenceStore editor = AppPreferences.getInstance(MyActivity.this).store;
        editor.editor.putInt("auto_syn", enable ? 1 : 0);
        editor.editor.apply();
    }

    @Override
    public void loginSuccessRefreshView() {
        refreshUserInfo();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ef) {
            startActivity(new Intent(showBackButton?MyActivity.this:mActivity, LoginBindPhoneActivity.class));
        } else if(view.getId() == R.id.gs) {
            // Both copy rows open the same dialog and differ only in the menu path given in the
            // content text; the backslash-n pair is turned into a line break by showCopyDialog.
            showCopyDialog("公众号已复制", "打开微信粘贴搜索并关注" + "\\n"+ "(关注后：菜单 - 帮助中心 - 咨询客服)");
        } else if(view.getId() == R.id.fw) {
            showCopyDialog("公众号已复制", "打开微信粘贴搜索并关注" + "\\n"+ "(关注后：菜单 - 帮助中心 - 开发票)");
        } else if (view.getId() == R.id.jv) {
            // When VipConfig.isGooglePlay() is true, this row opens the phone-login review screen.
            // Otherwise the VIP page opens only when openLogin() returns true, and the event is
            // logged first.
            if(VipConfig.isGooglePlay()) {
                startActivity(new Intent(this, GPReviewLoginPhone.class));
            } else {
                if(openLogin()) {
                    AnalyticsEvents.onEvent("VIP_FROM_LOGIN",
                            true);
                    openVipPage();
                }
            }
        } else if (view.getId() == R.id.jw || view.getId() == R.id.jx
                || view.getId() == R.id.to) {
            // With forceLogin set, the VIP page needs a real account: a user who is logged out, or
            // logged in only by device id, is sent to login instead.
            if (VipConfig.forceLogin && !(UserResultData.isLogin() && !UserResultData.isLoginByUUID())) {
                login();
            } else {
                AnalyticsEvents.onEvent("VIP_FROM_LOGIN",
                        true);
                openVipPage();
            }
        } else if (view.getId() == R.id.ih) {
            Logs.debugObject("share ---- 0");
            // When VipConfig.isGooglePlay() is true, the shared link is the store listing built
            // from this package name; otherwise it is the cached shareLink.
            if(VipConfig.isGooglePlay()){
                Logs.debugObject("share ---- 1");
                shareText(getString(com.yalantis.ucrop.R.string.share_app_title),
                        getString(com.yalantis.ucrop.R.string.share_app_title) + "  "
                                + "https://play.google.com/store/apps/details?id=" + getPackageName());
            }else {
                Logs.debugObject("share ---- 2");
                if (null == shareLink) {
                    shareLink = getString(R.string.a2);
                }
                shareText(getString(com.yalantis.ucrop.R.string.share_app_title),
                        getString(com.yalantis.ucrop.R.string.share_app_title) + "  " + shareLink);
            }
        } else if (view.getId() == R.id.y3) {
            startActivity(new Intent(this, RecycleListActivity.class));
        } else if (view.getId() == R.id.f0) {
            // The dialog gets a copy of the colour labels and starts on the stored index; choosing
            // one stores the new index and redraws the settings so the label updates.
            int gotoColor = AppPreferences.getInstance(this).store.preferences.getInt("goto_color", 0);
            ArrayList<String> colorOptions = new ArrayList<>();
            for (String option : this.colorOptions) {
                colorOptions.add(option);
            }
            DialogRadio dialog = new DialogRadio(showBackButton?MyActivity.this:mActivity, colorOptions, gotoColor);
            dialog.title = getString(com.yalantis.ucrop.R.string.my_color);
            dialog.listener = new DialogRadio.OnRadioSelectListener() {

                @Override
                public void onSelect(int selectedIndex) {
                    PreferenceStore editor = AppPreferences.getInstance(MyActivity.this).store;
                    editor.editor.putInt("goto_color", selectedIndex);
                    editor.editor.apply();
                    refreshSettings();
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.gv) {
            ArrayList<String> languages = new ArrayList<>();
            languages.add(getString(com.yalantis.ucrop.R.string.language_cn));
            languages.add(getString(com.yalantis.ucrop.R.string.language_en));
            languages.add(getString(com.yalantis.ucrop.R.string.language_fr));
            languages.add(getString(com.yalantis.ucrop.R.string.language_de));
            // The current language is found by matching the locale-specific language_cur string
            // against the four labels; if none match, the first entry is preselected.
            String lCur = getString(com.yalantis.ucrop.R.string.language_cur);
            int currentLang = 0;
            for (int i = 0; i < languages.size(); i++) {
                if(lCur.equals(languages.get(i))) {
                    currentLang = i;
                    break;
                }
            }
            DialogRadio dialog = new DialogRadio(showBackButton?MyActivity.this:mActivity, languages, currentLang);
            dialog.title = getString(com.yalantis.ucrop.R.string.my_language);
            dialog.listener = new DialogRadio.OnRadioSelectListener() {

                @Override
                public void onSelect(int selectedIndex) {
                    // The index order must match the label list above: 0 Chinese, 1 English, 2
                    // French, 3 German. After the locale is set, this screen finishes and
                    // MainActivity starts again so the new language takes effect.
                    if(selectedIndex == 0) {
                        LocaleHelper.setLocale(MyActivity.this, "zh", "ZH");
                    } else if(selectedIndex == 1) {
                        LocaleHelper.setLocale(MyActivity.this, "en", "US");
                    } else if(selectedIndex == 2) {
                        LocaleHelper.setLocale(MyActivity.this, "fr", "FR");
                    } else if(selectedIndex == 3) {
                        LocaleHelper.setLocale(MyActivity.this, "de", "DE");
                    }

                    finish();
                    Intent intent = new Intent(MyActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.f5) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (view.getId() == R.id.h5) {
            // Logout asks for confirmation first; confirming calls logout without force, so a VIP
            // logged in by device id still gets the warning dialog.
            DialogCheck dialog = new DialogCheck(showBackButton?MyActivity.this:mActivity);
            dialog.setTitle(getString(com.yalantis.ucrop.R.string.logout_title));
            dialog.setContent(getString(com.yalantis.ucrop.R.string.logout_content));
            dialog.listener = new DialogCheck.CheckListener() {

                @Override
                public void onCancle() {

                }

                @Override
                public void onDone() {
                    logout(MyActivity.this, false);
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.k9) {
            // Account cancellation uses the same confirm dialog with its own texts; the confirm
            // action goes to AccountCancelCallback.
            DialogCheck dialog = new DialogCheck(showBackButton?MyActivity.this:mActivity);
            dialog.setTitle(getString(com.yalantis.ucrop.R.string.zhuxiao_dialog_title));
            dialog.setContent(getString(com.yalantis.ucrop.R.string.zhuxiao_dialog_msg));
            dialog.setOkText(getString(com.yalantis.ucrop.R.string.sure_zhuxiao));
            dialog.listener = new AccountCancelCallback(this);
            dialog.show();
        } else if (view.getId() == R.id.e_) {
            startActivity(new Intent(showBackButton?MyActivity.this:mActivity, ThemeColorActivity.class));
        } else if (view.getId() == R.id.eg) {
            // wx binding first shows the agreement dialog with a Chinese lead-in text and hands
            // the result to WxLoginListener.
            AgreementDialog.showAgreeDialog(showBackButton?MyActivity.this:mActivity, "您请求绑定微信，绑定微信后可使用微信进行登录，绑定前", new WxLoginListener(this));
        } else if (view.getId() == R.id.dw) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    // A VIP logged in only by device id is warned before the cache is cleared
    public static void logout(final MyActivity activity, boolean logoutForce) {
        // Logout happens right away when forced, or when the user is not a VIP logged in only by
        // device id; the user info and settings are then refreshed so the screen shows the guest
        // state.
        if (logoutForce || !UserResultData.isVipAndLoginByUUID()) {
            UserResultData.clearCache();
            activity.refreshUserInfo();
            activity.refreshSettings();
            return;
        }
        // The warning dialog uses the same context rule as the instance code: mActivity unless the
        // screen was opened with showBack.
        View buyDialogView = LayoutInflater.from((!activity.showBackButton) ? activity.mActivity : activity).inflate(R.layout.dj, null);
        // Back presses and outside touches cannot close the dialog, so the user must pick one of
        // its buttons.
        AlertDialog.Builder buyDialog = new AlertDialog.Builder((!activity.showBackButton) ? activity.mActivity : activity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                .setView(buyDialogView)
                .setCancelable(false);
        AlertDialog d = buyDialog.create();
        d.setCanceledOnTouchOutside(false);
        final AlertDialog dialog = d;

        TextView tv_text = buyDialogView.findViewById(com.yalantis.ucrop.R.id.textview_msg);
        View tv_logout_force = buyDialogView.findViewById(com.yalantis.ucrop.R.id.tv_logout_force);

        TextView tvTitle = buyDialogView.findViewById(R.id.a9z);
        tv_text.setText(com.yalantis.ucrop.R.string.bind_msg_b);
        tvTitle.setText(com.yalantis.ucrop.R.string.tips);

        // The force-logout button is made visible here explicitly.
        tv_logout_force.setVisibility(View.VISIBLE);

        tv_logout_force.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears the cache without re-checking the VIP state, then refreshes the user
                // info and the settings.
                UserResultData.clearCache();
                activity.refreshUserInfo();
                activity.refreshSettings();
                dialog.dismiss();
            }
        });

        buyDialogView.findViewById(R.id.aac).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The bind-phone choice closes the dialog and opens phone binding without logging
                // out.
                dialog.dismiss();
                Intent intent = new Intent(activity.showBackButton?activity:activity.mActivity, LoginBindPhoneActivity.class);
                activity.startActivity(intent);
            }
        });

        buyDialogView.findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is cleared.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /** The share listener of the service-tag dialog: it tells the dialog which screen launches WeChat. */
    public static class ShareListener implements DialogHeadImage.OnShareListener {
        /**
         * The activity that created the listener; showCopyDialog passes itself in.
         */
        public final MyActivity this$0;

        public ShareListener(MyActivity activity) {
            this.this$0 = activity;
        }
    }
}
