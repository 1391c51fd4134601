/*
 * Replaces the one-tap number login screen's own body and title with a custom layout. It then
 * drives the SDK's hidden controls from that layout. `onCreate` hides the stock views, adds the
 * custom view and makes the status bar transparent. `onResume` depends on the fields `onCreate`
 * set; it copies the masked number, gates login on the custom consent checkbox and builds the
 * clickable agreement text. It also wires the alternative login entries to `LoginPhone`.
 * `openWebView` is a static helper that opens a URL in `WebViewActivity`.
 */
package com.login;

import app.camera.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import com.me.maccount.R;
import com.mob.MobSDK;
import com.mob.secverify.ui.component.LoginAdapter;
import com.obmeren.publicklib.model.PubApi;

import span.AgreementClickSpan;
import span.PrivacyPolicySpan3;
import span.SpanUtils;
import span.ThirdPartySpan;
import span.UserAgreementSpan3;

import app.vip.VipConfig;

import event.LoginEvent;

public class MyLoginAdapter extends LoginAdapter {
    public Button loginButton;
    public RelativeLayout titleLayout;
    public LinearLayout container;
    public ViewGroup bodyView;
    public Activity activity;
    public View customView;
    public View agreeView;
    public String agreementUrl;
    /**
     * `agreeCheckBox` lives in the custom layout and records the user's consent;
     * `agreementCheckbox` below is the SDK's own checkbox, kept in sync on login.
     */
    public CheckBox agreeCheckBox;
    public CheckBox agreementCheckbox;
    public TextView securityPhoneText;
    public View checkTipView;

    @Override
    public void onCreate() {
        super.onCreate();
        bodyView = getBodyView();
        container = (LinearLayout) getContainerView();
        activity = getActivity();
        titleLayout = getTitlelayout();
        loginButton = getLoginBtn();
        securityPhoneText = getSecurityPhoneText();
        agreementCheckbox = getAgreementCheckbox();

        getOperatorName();

        // The SDK's stock body and title stay in the hierarchy but are hidden, so only
        // `customView` is seen while the SDK's login button can still be clicked programmatically.
        bodyView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        customView = View.inflate(activity, R.layout.sec_diy, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(customView, layoutParams);

        //状态栏
        int sdk= android.os.Build.VERSION.SDK_INT;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (sdk>=23) {
            // This call replaces the flags set above, so on API 23 and later the decor view has
            // fullscreen layout with dark status-bar icons, and `LAYOUT_STABLE` is no longer set.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The window now lays out under the status bar, so the container takes the system-bar
        // insets as padding to keep content below it.
        container.setFitsSystemWindows(true);
        if (sdk>=28) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // On API 28 and later, content may extend into the short-edge display cutout area
            // instead of being letterboxed.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // `onResume` reads `customView`, `activity`, `securityPhoneText`, `agreementCheckbox` and
        // `loginButton`, all assigned in `onCreate`. Each resume rebinds the listeners, replacing
        // the previous ones.
        TextView phoneTv = (TextView) this.customView.findViewById(R.id.phone);
        // Shows the masked number the SDK has already put into its own hidden view.
        phoneTv.setText(getSecurityPhoneText().getText());
        phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "脱敏手机号"+securityPhoneText.getText(), Toast.LENGTH_SHORT).show();
            }
        });

        agreeCheckBox = (CheckBox) this.customView.findViewById(R.id.cb_agree);
        checkTipView = this.customView.findViewById(R.id.check_tip_view);
        agreeView = this.customView.findViewById(R.id.agree_view);
        Button customBtn = (Button)this.customView.findViewById(R.id.login_button);
        customBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = agreeCheckBox.isChecked();
                // 如果未选中同意
                if (!isChecked) {
                    checkTipView.setVisibility(View.VISIBLE);
                    // Consent missing: reveal the tip, shake the consent row and toast, but leave
                    // the SDK untouched so no login starts.
                    CommonUtils.shakeView(MobSDK.getContext(), agreeView);
                    ToastUtils.showShortToast(MobSDK.getContext(), R.string.please_check_agree);
                } else {
                    checkTipView.setVisibility(View.GONE);
                    // The consent is mirrored into the SDK's hidden checkbox before its login
                    // button is clicked, so the SDK's state matches the user's choice when its own
                    // handler runs.
                    agreementCheckbox.setChecked(true);
                    loginButton.performClick();
                }
            }
        });

        TextView tv_agreement = (TextView)this.customView.findViewById(R.id.agreement);
        String ezSimCarrierTypeName = "";
        // Carrier types 1, 2 and 3 each pick an agreement URL and title. Any other value leaves
        // the title empty and `agreementUrl` as it was; `indexOf("")` is then 0, so the carrier
        // click span below has zero length.
        if (CommonUtils.getSimCarrierType(activity) == 1) {
            agreementUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            ezSimCarrierTypeName = "《中国移动认证服务条款》";
        } else if (CommonUtils.getSimCarrierType(activity) == 2) {
            agreementUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html";
            ezSimCarrierTypeName = "《中国联通认证服务条款》";
        } else if (CommonUtils.getSimCarrierType(activity) == 3) {
            agreementUrl = "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=";
            agreementUrl = "https://e.189.cn/sdk/agreement/detail.do?appKey=&hidetop=true&returnUrl=";
            ezSimCarrierTypeName = "《中国电信认证服务条款》";
        }

        // "登录即同意" is five characters, so when a carrier title is present it starts at index 5. For
        // example, a 12-character title spans 5 to 17, and "和" follows at 17.
        String tvMoblie2 = "登录即同意" + ezSimCarrierTypeName + "和" +
                MobSDK.getContext().getString(R.string.app_name) +
                "《用户协议》及《隐私政策》并使用本机号码登录";
        String m2 = "《用户协议》";
        int textColor = MobSDK.getContext().getResources().getColor(R.color.gray2);
        // `btnTextColor`, `xieyiColor`, `yinsiColor` and `color3` are parsed from the same
        // literal, so every link shares one colour.
        int btnTextColor = Color.parseColor("#FF4E96FF");
        int xieyiColor = Color.parseColor("#FF4E96FF");
        String xieyiUrl = PubApi.XIEYI;
        int yinsiColor = Color.parseColor("#FF4E96FF");
        String yinsiUrl = PubApi.YINSI;
        int color3 = Color.parseColor("#FF4E96FF");
        // With `thirdPartyUrl` empty, the third-party block further down is skipped as the code
        // stands.
        String thirdPartyUrl = "";
        String privacy = "《隐私政策》";
        SpannableString ss = new SpannableString(tvMoblie2);

        int indexOfEZTitle = tvMoblie2.indexOf(ezSimCarrierTypeName);
        //设置全内容的颜色
        ss.setSpan(new ForegroundColorSpan(textColor), 0,
                tvMoblie2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click span receives this adapter and the carrier title; its range is the title's
        // first match.
        ss.setSpan(new AgreementClickSpan(this , ezSimCarrierTypeName), indexOfEZTitle,
                indexOfEZTitle + ezSimCarrierTypeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The link colour is added after the full-length grey span, so over its range it draws on
        // top of the grey.
        SpanUtils.setSpan(ezSimCarrierTypeName, indexOfEZTitle,
                ss, new ForegroundColorSpan(btnTextColor), indexOfEZTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //用户协议部分
        if (!TextUtils.isEmpty(m2)) {
            int index2 = tvMoblie2.indexOf(m2);
            UserAgreementSpan3 userSpan = new UserAgreementSpan3(this, xieyiUrl);
            ss.setSpan(userSpan, index2, index2 + m2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(xieyiColor), index2, index2 + m2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //隐私政策部分
        if (!TextUtils.isEmpty(privacy)) {
            // `lastIndexOf` picks the final occurrence, which is the trailing privacy title unless
            // later text repeats it.
            int index3 = tvMoblie2.lastIndexOf(privacy);
            PrivacyPolicySpan3 privacySpan = new PrivacyPolicySpan3(this, yinsiUrl);
            ss.setSpan(privacySpan, index3, index3 + privacy.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(yinsiColor), index3, index3 + privacy.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //第三方应用部分
        if (!TextUtils.isEmpty(thirdPartyUrl)) {
            int index4 = tvMoblie2.lastIndexOf(thirdPartyUrl);
            ThirdPartySpan thirdPartySpan = new ThirdPartySpan(this);
            ss.setSpan(thirdPartySpan, index4, index4 + thirdPartyUrl.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(color3), index4, index4 + thirdPartyUrl.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_agreement.setText((CharSequence) ss);
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        this.customView.findViewById(R.id.view_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the phone login screen before closing this one with `onBackPressed`, then
                // posts `LoginEvent(true)` for other listeners. The "type" extra "wx"
                // distinguishes this entry from the plain phone entry below.
                Intent intent = new Intent(activity, LoginPhone.class);
                intent.putExtra("type", "wx");
                activity.startActivity(intent);
                activity.onBackPressed();
                CommonUtils.postEvent(new LoginEvent(true));
            }
        });
        // The `view_wx` entry is hidden whenever no `wxAppId` is configured, though its click
        // listener stays attached.
        if (TextUtils.isEmpty(VipConfig.wxAppId)) {
            this.customView.findViewById(R.id.view_wx).setVisibility(View.GONE);
        }
        this.customView.findViewById(R.id.view_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LoginPhone.class);
                activity.startActivity(intent);
                activity.onBackPressed();
                CommonUtils.postEvent(new LoginEvent(true));
            }
        });
        this.customView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null or empty URLs are ignored. Because the start goes through the SDK's context rather than
     * an `Activity`, `FLAG_ACTIVITY_NEW_TASK` is required for `startActivity` to succeed.
     */
    public static void openWebView(String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(MobSDK.getContext(), WebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MobSDK.getContext().startActivity(intent);
        }
    }
}
