package com.obmeren.publicklib.model;

import ads.InterstitialAdCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of every screen. mActivity is the context that dialogs use (a tab embedded in MainActivity
 * points it at MainActivity through reInit). It owns the loading dialog; login, the VIP prompt,
 * payments and ads are hooks the subclasses fill in. Interstitial ads of the Google build never
 * load here, so the screens go on without them.
 */
public class PubBaseActivity extends AppCompatActivity {
    public static boolean isPaying;
    public Activity mActivity;
    public VipDialog dialogVipCheck;
    // The paid feature the user last reached, for the VIP page.
    public int vipType;
    public String themeColor = "";
    public boolean isActive;
    // 1 pays with Alipay, any other value with WeChat.
    public int curPayType;
    private Dialog loadingDialog;
    private TextView loadingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        initBar();
    }

    public void reInit(Activity activity) {
        if (activity != null) {
            mActivity = activity;
        }
    }

    public void showLoading() {
        showLoadingText(null);
    }

    // Shows the loading dialog, or updates its text when it is already shown; any thread.
    public void showLoadingText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    LinearLayout box = new LinearLayout(PubBaseActivity.this);
                    box.setOrientation(LinearLayout.VERTICAL);
                    box.setGravity(Gravity.CENTER);
                    box.addView(new ProgressBar(PubBaseActivity.this));
                    loadingText = new TextView(PubBaseActivity.this);
                    loadingText.setTextColor(Color.WHITE);
                    box.addView(loadingText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    loadingDialog = new Dialog(PubBaseActivity.this);
                    loadingDialog.setContentView(box);
                    loadingDialog.setCancelable(false);
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                loadingText.setText(text == null ? "" : text);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    public void hiddenLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public void initBar() {
    }

    public void setSkin() {
    }

    public void login() {
    }

    public void mobPreVerify(String appKey, String appSecret) {
    }

    public void loginSuccessRefreshView() {
    }

    public void showLoginDialog(Context context) {
    }

    public void showVipDialog(String event) {
    }

    public void showSavePdfDialog(String eventId, VipDialog.DialogCheckDoneListner listener) {
    }

    public void zjzStartPay() {
    }

    public void aliPaySuccess() {
    }

    public void aliPayFail(String msg) {
    }

    public void CN_initAndLoadNewChaAd(String codeId, boolean show) {
    }

    public void CN_initRewardAd() {
    }

    public void CN_loadTTNativeAd(ViewGroup container, String codeId, float width, Activity activity) {
    }

    public void loadAdmobInt(Activity activity, String unitId, InterstitialAdCallback callback) {
    }

    public boolean isAdmobIntersLoaded() {
        return false;
    }

    public void showAdmobIntersAd(Activity activity) {
    }

    public void loadAdmobNativeAd(ViewGroup container, String unitId, int containerId, int layoutRes) {
    }
}
