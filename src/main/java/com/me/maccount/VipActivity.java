/*
 * Runs a membership purchase screen: it lists plans, shows the chosen plan's price, takes WeChat
 * or Alipay payment and offers discounted repay dialogs after a failed payment or when a
 * non-member backs out. A plan tap or a repay dialog sets vipAdapter.selectedPosition,
 * updatePriceView redraws the prices, and startPay logs in by device id if needed before calling
 * the payment API chosen by payType and the plan's renewal fields. Outcomes meet in
 * handlePayResult through the static payState: payHandler sets 1 or 2 from a payment result
 * message, startPay sets 3 for WeChat, and onResume runs the check. Two tab strips stay in step
 * and scroll the page to the details or the comments.
 */
package com.me.maccount;

import statusbar.StatusBarUtils;
import statusbar.WindowHelper;

import app.camera.ToastUtils;
import app.camera.SkinUtils;
import app.camera.DateUtils;
import app.camera.ImageUtils;
import app.camera.PreferenceUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obmeren.publicklib.model.PayResult;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.Map;

import alipay.VipPayVerifyCallback;
import alipay.PrivacyPolicySpan;
import alipay.UserAgreementLinkSpan;
import alipay.VipServiceLinkSpan;
import alipay.AlipayVipCallback;
import alipay.WeChatVipPayCallback;
import alipay.AlipayVipOrderCallback;
import alipay.DeviceUuid;
import alipay.AlipaySignCallback;

import logging.Logs;

import app.util.AnalyticsEvents;

import span.SpanUtils;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.vip.VipConfig;

import org.json.JSONObject;

public class VipActivity extends PayBaseActivity implements View.OnClickListener {
    public CheckBox agreeCheckBox;
    public TextView amountText;
    public ConstraintLayout bottomLayout;
    public CountDownTimer countDownTimer;
    public LinearLayout detailRoot;
    public TextView discountText;
    public ImageView userFaceImage;
    public LinearLayout commentRoot;
    public RecyclerView detailRecycler;
    public TextView msgText;
    public TextView userMemoText;
    public TextView userNameText = null;
    public RecyclerView timeRecycler;
    /**
     * First repay offer, with a countdown; repayDialog2 below holds the second offer, which has
     * none.
     */
    public AlertDialog repayDialog;
    public AlertDialog repayDialog2;
    public RecyclerView commentRecycler;
    /**
     * 0 selects WeChat Pay and 1 Alipay, as set by selectPayType; startPay branches on 0 and
     * treats any other value as Alipay.
     */
    public int payType;
    public TabLayout tabLayout;
    public TabLayout tabLayoutSecond;
    public TextView vipServiceText;
    public TextView vipServiceFinishText;
    /**
     * 0 means the detail section and any other value the comment section, both for the tab
     * listeners' scroll target and for switchTab's comparison.
     */
    public int selectedTabIndex;
    /**
     * Analytics event name sent only when handlePayResult sees payState 1; the repay dialogs set
     * it after starting a payment, and every handlePayResult call clears it.
     */
    public String pendingEventName = "";
    public MScrollView scrollView;
    public VipAdapter vipAdapter;
    public VipDetailAdapter detailAdapter;
    public VipCommentAdapter commentAdapter;
    /**
     * Static, so it is shared by all instances and outlives this one: 0 idle, 1 success from
     * payHandler, 2 failure from payHandler, 3 WeChat payment launched and awaiting a check on
     * resume.
     */
    public static int payState = 0;
    /**
     * Built with the no-argument constructor while the activity is being created, so messages are
     * handled on that thread's looper, the main thread for an activity.
     */
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Logs.debugObject(message);
            // Only messages with what == 1 carry a payment result; any other message is logged and
            // ignored.
            if (message.what != 1) {
                return;
            }
            // message.obj must be a Map, from which PayResult reads the status and result strings.
            PayResult payResult = new PayResult((Map) message.obj);
            String result = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // Only the status string "9000" counts as success; any other status, including null,
            // sets payState 2 and is logged.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.showShortToast(VipActivity.this, R.string.pay_ok);
                VipActivity.payState = 1;
                VipActivity.this.handlePayResult();
                return;
            }
            VipActivity.payState = 2;
            VipActivity.this.handlePayResult();
            Logs.debug("pay result info:" + result + ", status:" + resultStatus);
        }
    };

    /**
     * Every branch reads the plan at vipAdapter.selectedPosition, so the adapter must already hold
     * that position. A logged-in user pays at once; otherwise a device login runs first and, if it
     * leaves the user logged in, calls startPay again, which then takes the logged-in path.
     */
    public final void startPay() {
        if (UserResultData.isLogin(this)) {
            // payType 0 takes WeChat; payState 3 is set before the call so that onResume, on
            // return from the payment, runs the user-info check in handlePayResult.
            if (this.payType == 0) {
                payState = 3;
                showLoading();
                PayApi.payByWeChat(this.vipAdapter.getItem(this.vipAdapter.selectedPosition).paycode, PreferenceUtils.getString2(this, "token"), new WeChatVipPayCallback(this));
                return;
            }
            SettingsBean.VipTypesBean vipTypesBean = this.vipAdapter.getItem(this.vipAdapter.selectedPosition);
            // isround 1 marks a renewing plan: round_type 2 posts to the sign endpoint with
            // AlipaySignCallback, any other round_type posts to API_PAY_ALI_ROUND with
            // AlipayVipCallback; both send the plan paycode as code and aliSignProductCode.
            if (vipTypesBean.isround == 1) {
                if (vipTypesBean.round_type == 2) {
                    showLoading();
                    String str = this.vipAdapter.getItem(this.vipAdapter.selectedPosition).paycode;
                    String token = UserResultData.getToken();
                    AlipaySignCallback aliPaySignCallback = new AlipaySignCallback(this);
                    // Any error while building or posting the JSON goes to the same callback as
                    // onResponse(null, error), so the callback sees it as a response with a null
                    // body.
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("code", str);
                        jSONObject.put("aliSignProductCode", str);
                        String jSONObject2 = jSONObject.toString();
                        Logs.debug("sli parmas:" + jSONObject);
                        HttpUtils.postJsonWithToken(null, PubApi.API_PAY_ALI_ROUND_SIGN, jSONObject2, token, aliPaySignCallback);
                        return;
                    } catch (Throwable th) {
                        aliPaySignCallback.onResponse(null, th);
                        return;
                    }
                }
                showLoading();
                String str2 = this.vipAdapter.getItem(this.vipAdapter.selectedPosition).paycode;
                String token2 = UserResultData.getToken();
                AlipayVipCallback aliPayVipCallback = new AlipayVipCallback(this);
                try {
                    JSONObject jSONObject3 = new JSONObject();
                    jSONObject3.put("code", str2);
                    jSONObject3.put("aliSignProductCode", str2);
                    HttpUtils.postJsonWithToken(null, PubApi.API_PAY_ALI_ROUND, jSONObject3.toString(), token2, aliPayVipCallback);
                    return;
                } catch (Throwable th2) {
                    aliPayVipCallback.onResponse(null, th2);
                    return;
                }
            }
            // A plan that does not renew, paid with Alipay, goes through payByAlipay with
            // AlipayVipOrderCallback.
            showLoading();
            PayApi.payByAlipay(this.vipAdapter.getItem(this.vipAdapter.selectedPosition).paycode, UserResultData.getToken(), new AlipayVipOrderCallback(this));
            return;
        }
        // Not logged in: the loading indicator stays up while a login with the device UUID runs.
        showLoading();
        try {
            PayApi.loginByUuid(this, DeviceUuid.getDeviceUuid(this), new HttpUtils.ResponseCallback() {
                @Override
                public void onResponse(String str3, Throwable th) {
                    // An empty or null body counts as a failed login and shows the network error
                    // toast.
                    if (!TextUtils.isEmpty(str3)) {
                        // The login result is stored before the isLogin check below, which reads
                        // it; if that check still fails, the toast shows and startPay is not
                        // called again, so the login is not retried in a loop.
                        UserResultData.handLoginResult(VipActivity.this, str3);
                        PayApi.bindDeviceOaid(VipActivity.this.mActivity);
                        VipActivity.this.hiddenLoading();
                        if (UserResultData.isLogin(VipActivity.this)) {
                            VipActivity.this.startPay();
                        } else {
                            // Toasts go through runOnUiThread so they show on the main thread
                            // whichever thread delivers the response.
                            VipActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortToast(VipActivity.this, R.string.net_error);
                                }
                            });
                        }
                    } else {
                        VipActivity.this.hiddenLoading();
                        VipActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(VipActivity.this, R.string.net_error);
                            }
                        });
                    }
                }
            });
        } catch (Throwable th3) {
            th3.printStackTrace();
        }
    }

    /**
     * Acts on payState, then always resets it to 0 and clears pendingEventName, so each outcome is
     * handled once; with 0 it only does the reset.
     */
    public final void handlePayResult() {
        int i = payState;
        // State 1: after 2000 ms the user info is fetched with VipPayVerifyCallback(..., false);
        // the success event in pendingEventName is sent right away, before the delay ends and
        // before the reset below.
        if (i == 1) {
            showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VipActivity vipActivity = VipActivity.this;
                    vipActivity.showLoading();
                    PayApi.fetchUserInfo(vipActivity, UserResultData.getToken(vipActivity), new VipPayVerifyCallback(vipActivity, false));
                }
            }, 2000L);
            AnalyticsEvents.onEvent(this.pendingEventName);
        } else if (i != 2) {
            // State 3, a WeChat payment launched from startPay, checks the user info at once with
            // the flag set to true.
            if (i == 3) {
                showLoading();
                PayApi.fetchUserInfo(this, UserResultData.getToken(this), new VipPayVerifyCallback(this, true));
            }
        } else if (VipConfig.showRepayOne) {
            showRepayDialog(false);
        }
        payState = 0;
        this.pendingEventName = "";
    }

    /**
     * Redraws the price area from the selected plan. A renewing plan (isround 1) hides the WeChat
     * button while keeping its space and forces Alipay, since startPay's renewing branches are
     * reached only with payType other than 0.
     */
    public final void updatePriceView() {
        SettingsBean.VipTypesBean vipTypesBean = this.vipAdapter.getItem(this.vipAdapter.selectedPosition);
        if (vipTypesBean.isround == 1) {
            findViewById(R.id.btn_we).setVisibility(4);
            selectPayType(1);
            this.vipServiceText.setText(R.string.vip_service_auto);
            this.vipServiceFinishText.setVisibility(0);
        } else {
            // For other plans payType is left as it was, so Alipay stays selected after moving
            // from a renewing plan; the link to the renewal cancellation terms is removed from the
            // layout.
            findViewById(R.id.btn_we).setVisibility(0);
            this.vipServiceText.setText(R.string.vip_service);
            this.vipServiceFinishText.setVisibility(8);
        }
        // The plan's msg is rendered as HTML markup.
        this.msgText.setText(Html.fromHtml(vipTypesBean.msg));
        this.amountText.setText("￥" + vipTypesBean.price);
        // Both prices must be whole-number strings because they go through Integer.parseInt; a
        // price with decimals would throw NumberFormatException.
        String str = vipTypesBean.price_original;
        // The discount shows only when an original price exists. For example, original "30" and
        // price "18" give "优惠金额￥12". Without an original price the text is cleared.
        if (str != null) {
            this.discountText.setText("优惠金额￥" + (Integer.parseInt(str) - Integer.parseInt(vipTypesBean.price)));
        } else {
            this.discountText.setText("");
        }
    }

    /**
     * Stores the method and swaps the two radio images; a value other than 0 or 1 leaves both
     * images unselected.
     */
    public final void selectPayType(int i) {
        this.payType = i;
        ((ImageView) findViewById(R.id.img_we)).setImageResource(i == 0 ? R.drawable.ic_radio_vip_se : R.drawable.ic_radio_vip);
        ((ImageView) findViewById(R.id.img_ali)).setImageResource(i == 1 ? R.drawable.ic_radio_vip_se : R.drawable.ic_radio_vip);
    }

    /**
     * z is true when opened by the back key: the analytics names then carry BACK, and the end
     * button finishes the screen.
     */
    public final void showRepayDialog(final boolean z) {
        // Countdown resumes from the saved remaining time, capped at 30 minutes
        final long[] jArr = {this.mActivity.getSharedPreferences("user_settings", 0).getLong("repay_last_time", 0L)};
        if (jArr[0] == 0 || jArr[0] > 1800000) {
            jArr[0] = 1800000;
        }
        View inflateSkinView = SkinUtils.inflateSkinView(this, R.layout.dialog_vip_repay_tip, null);
        // Pay now: cancels the countdown, selects the offered plan and runs the normal pay flow;
        // pendingEventName is set after startPay returns and is sent only if a later
        // handlePayResult sees payState 1.
        inflateSkinView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipActivity.this.repayDialog.dismiss();
                VipActivity.this.countDownTimer.cancel();
                VipActivity vipActivity = VipActivity.this;
                // The plan at VipConfig.repayIndex is paid, the same item whose name and prices
                // the dialog shows.
                vipActivity.vipAdapter.selectedPosition = VipConfig.repayIndex;
                vipActivity.vipAdapter.notifyDataSetChanged();
                VipActivity.this.updatePriceView();
                VipActivity.this.startPay();
                if (z) {
                    AnalyticsEvents.onEvent("VIP_REPAY_VIPACTIVITY_BACK_DIALOG1_PAYCLICK");
                    VipActivity.this.pendingEventName = "VIP_REPAY_VIPACTIVITY_BACK_DIALOG1_PAYSUCCESS";
                    return;
                }
                AnalyticsEvents.onEvent("VIP_REPAY_DIALOG1_PAYCLICK");
                VipActivity.this.pendingEventName = "VIP_REPAY_DIALOG1_PAYSUCCESS";
            }
        });
        // Declining after the back key just finishes the screen. Otherwise the second offer shows
        // while the stored repay2_show_count is below VipConfig.repay2ShowCount; with a limit of 2
        // it appears on the first two declines only. The remaining countdown is then saved.
        inflateSkinView.findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipActivity.this.repayDialog.dismiss();
                if (z) {
                    VipActivity.this.finish();
                    return;
                }
                int i = PreferenceUtils.getInt2(VipActivity.this.mActivity, "repay2_show_count");
                if (i < VipConfig.repay2ShowCount) {
                    PreferenceUtils.putInt2(VipActivity.this.mActivity, "repay2_show_count", i + 1);
                    VipActivity.this.showRepayDialog2(false);
                }
                if (VipActivity.this.countDownTimer != null) {
                    VipActivity.this.countDownTimer.cancel();
                    try {
                        // commit() writes at once and any exception is ignored; the saved value is
                        // the last tick seen, which the next showRepayDialog reads back as its
                        // start time.
                        VipActivity.this.mActivity.getSharedPreferences("user_settings", 0).edit().putLong("repay_last_time", jArr[0]).commit();
                    } catch (Throwable th) {
                    }
                }
            }
        });
        // The dialog is built only when the plan list has an item at VipConfig.repayIndex; with an
        // empty or shorter list nothing is shown.
        if (this.vipAdapter != null && this.vipAdapter.getItemCount() > VipConfig.repayIndex) {
            SettingsBean.VipTypesBean vipTypesBean = this.vipAdapter.getItem(VipConfig.repayIndex);
            final TextView textView = (TextView) inflateSkinView.findViewById(R.id.tv_time);
            ((TextView) inflateSkinView.findViewById(R.id.textview_title)).setText(vipTypesBean.name + "超级优惠");
            TextView textView2 = (TextView) inflateSkinView.findViewById(R.id.tv_origin_price);
            textView2.setText(vipTypesBean.price_original);
            // 17 is Paint.STRIKE_THRU_TEXT_FLAG (16) plus ANTI_ALIAS_FLAG (1), striking through
            // the original price; setFlags replaces any flags the paint had before.
            textView2.getPaint().setFlags(17);
            ((TextView) inflateSkinView.findViewById(R.id.btn_ok)).setText(vipTypesBean.price + "立享优惠");
            // The back key can cancel the dialog but touches outside cannot; the transparent
            // window background lets the layout's own shape show.
            this.repayDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialog).setView(inflateSkinView).setCancelable(true).create();
            this.repayDialog.setCanceledOnTouchOutside(false);
            this.repayDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.repayDialog.show();
            // A timer left from an earlier call is stopped before the field is replaced.
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }
            // Ticks every 100 ms so the hundredths in "mm : ss : SS" move; each tick stores the
            // remaining time in jArr[0] for the end button to save.
            this.countDownTimer = new CountDownTimer(jArr[0], 100L) {
                @Override
                public void onFinish() {
                    textView.setText("00:00:00");
                }

                @Override
                public void onTick(long j) {
                    TextView textView3 = textView;
                    if (textView3 != null) {
                        textView3.setText(DateUtils.formatMillis(j, "mm : ss : SS"));
                    }
                    jArr[0] = j;
                }
            };
            this.countDownTimer.start();
            // The timer is kept in a local so that dismissing this dialog cancels its own timer
            // even if countDownTimer is later replaced.
            final CountDownTimer repayTimer = this.countDownTimer;
            this.repayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    repayTimer.cancel();
                }
            });
        }
    }

    /**
     * Second offer, with no countdown; z plays the same role as in showRepayDialog, choosing the
     * BACK analytics names and whether the end button finishes the screen.
     */
    public final void showRepayDialog2(final boolean z) {
        View inflateSkinView = SkinUtils.inflateSkinView(this, R.layout.dialog_vip_repay_tip2, null);
        // Same pay path as the first dialog: select the plan at VipConfig.repayIndex, refresh the
        // prices and start payment.
        inflateSkinView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipActivity.this.repayDialog2.dismiss();
                VipActivity vipActivity = VipActivity.this;
                vipActivity.vipAdapter.selectedPosition = VipConfig.repayIndex;
                vipActivity.vipAdapter.notifyDataSetChanged();
                VipActivity.this.updatePriceView();
                VipActivity.this.startPay();
                if (z) {
                    AnalyticsEvents.onEvent("VIP_REPAY_VIPACTIVITY_BACK_DIALOG2_PAYCLICK");
                    VipActivity.this.pendingEventName = "VIP_REPAY_VIPACTIVITY_BACK_DIALOG2_PAYSUCCESS";
                    return;
                }
                AnalyticsEvents.onEvent("VIP_REPAY_DIALOG2_PAYCLICK");
                VipActivity.this.pendingEventName = "VIP_REPAY_DIALOG2_PAYSUCCESS";
            }
        });
        // Declining after the back key finishes the screen; otherwise the dialog just closes.
        inflateSkinView.findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipActivity.this.repayDialog2.dismiss();
                if (z) {
                    VipActivity.this.finish();
                }
            }
        });
        TextView textView = (TextView) inflateSkinView.findViewById(R.id.tv_back_money);
        String str = VipConfig.repayBackTime;
        // The message is repayBackTime followed by repayBackContent, so repayBackTime starts at
        // index 0 and that prefix is colored red; flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        String str2 = str + VipConfig.repayBackContent;
        SpannableString spannableString = new SpannableString(str2);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        int indexOf = str2.indexOf(str);
        SpanUtils.setSpan(str, str2.indexOf(str), spannableString, foregroundColorSpan, indexOf, 33);
        textView.setText(spannableString);
        ((TextView) inflateSkinView.findViewById(R.id.repay_other_msg)).setText(VipConfig.repayBackMsg);
        // Built like the first dialog: the back key closes it, outside touches do not, and the
        // window background is transparent.
        this.repayDialog2 = new AlertDialog.Builder(this, R.style.CustomAlertDialog).setView(inflateSkinView).setCancelable(true).create();
        this.repayDialog2.setCanceledOnTouchOutside(false);
        this.repayDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.repayDialog2.show();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        if (UserResultData.isVip(this)) {
            super.onBackPressed();
            return;
        }
        int i = VipConfig.vipActivityBackRepayType;
        if (i == 1) {
            showRepayDialog(true);
        } else if (i != 2) {
            super.onBackPressed();
        } else {
            showRepayDialog2(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_we) {
            selectPayType(0);
        } else if (view.getId() == R.id.btn_ali) {
            selectPayType(1);
        } else if (view.getId() == R.id.btn_pay || view.getId() == R.id.btn_pay2) {
            boolean z = false;
            if (this.agreeCheckBox.getVisibility() != 8 && !this.agreeCheckBox.isChecked()) {
                Context context = this.mActivity;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.alert_check_notitle, null);
                TextView textView = (TextView) inflate.findViewById(R.id.text_content);
                Button button = (Button) inflate.findViewById(R.id.btn_ok);
                Button button2 = (Button) inflate.findViewById(R.id.btn_cans);
                button.setText(context.getString(R.string.vip_dialog_agree));
                String string = context.getString(R.string.pp_m2);
                String string2 = context.getString(R.string.pp_m1);
                // Each link text (pp_m1, pp_m2 and, with payType 1, pp_m3) must occur in this
                // sentence; otherwise indexOf returns -1 and setSpan throws.
                String str = "我已阅读《用户协议》及《隐私政策》";
                String str2 = "";
                // Alipay (payType 1) adds the renewal agreement link and uses a longer sentence
                // that ends in consent.
                if (this.payType == 1) {
                    str2 = context.getString(R.string.pp_m3);
                    string = context.getString(R.string.pp_m2);
                    string2 = context.getString(R.string.pp_m1);
                    str = "我已阅读《自动续费协议》《用户协议》及《隐私政策》，并同意";
                }
                SpannableString spannableString = new SpannableString(str);
                if (!TextUtils.isEmpty(str2)) {
                    // Each link gets an underline, a link span and the accent color over the first
                    // occurrence of its text.
                    spannableString.setSpan(new UnderlineSpan(), str.indexOf(str2), str.indexOf(str2) + str2.length(), 33);
                    spannableString.setSpan(new VipServiceLinkSpan(context), str.indexOf(str2), str.indexOf(str2) + str2.length(), 33);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent));
                    int indexOf = str.indexOf(str2);
                    SpanUtils.setSpan(str2, str.indexOf(str2), spannableString, foregroundColorSpan, indexOf, 33);
                }
                spannableString.setSpan(new UnderlineSpan(), str.indexOf(string), str.indexOf(string) + string.length(), 33);
                spannableString.setSpan(new UserAgreementLinkSpan(context), str.indexOf(string), str.indexOf(string) + string.length(), 33);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), str.indexOf(string), str.indexOf(string) + string.length(), 33);
                spannableString.setSpan(new UnderlineSpan(), str.indexOf(string2), str.indexOf(string2) + string2.length(), 33);
                spannableString.setSpan(new PrivacyPolicySpan(context), str.indexOf(string2), str.indexOf(string2) + string2.length(), 33);
                int indexOf2 = str.indexOf(string2);
                SpanUtils.setSpan(string2, str.indexOf(string2), spannableString, new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), indexOf2, 33);
                textView.setText(spannableString);
                // LinkMovementMethod is needed for taps on the link spans to reach them.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // The custom view is set on the window after show(), since AlertDialog installs
                // its own content when it is first shown and would replace a view set earlier.
                final Dialog create = builder.create();
                create.show();
                Window window = create.getWindow();
                window.setContentView(inflate);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        // Agreeing ticks the box so later taps skip this dialog, then pays the
                        // same way as the direct path.
                        VipActivity.this.agreeCheckBox.setChecked(true);
                        create.dismiss();
                        AnalyticsEvents.onEvent("VIP_TYPE_BUY_CLICK");
                        VipActivity.this.startPay();
                    }
                });
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        create.dismiss();
                    }
                });
            } else {
                z = true;
            }
            if (!z) {
                return;
            }
            AnalyticsEvents.onEvent("VIP_TYPE_BUY_CLICK");
            startPay();
        } else if (view.getId() == R.id.vip_service) {
            // The terms page depends on the selected plan: renewing plans (isround 1) open the
            // auto-renew terms, others the general terms.
            SettingsBean.VipTypesBean vipTypesBean = this.vipAdapter.getItem(this.vipAdapter.selectedPosition);
            Intent intent = new Intent(this, WebViewActivity.class);
            if (vipTypesBean.isround == 1) {
                intent.putExtra("title", getString(R.string.vip_service_title));
                intent.putExtra("url", PubApi.XIEYI_VIP_AUTO);
            } else {
                intent.putExtra("title", getString(R.string.my_xieyi));
                intent.putExtra("url", PubApi.XIEYI);
            }
            startActivity(intent);
        } else if (view.getId() == R.id.vip_service_finish) {
            Intent intent2 = new Intent(this, WebViewActivity.class);
            intent2.putExtra("title", getString(R.string.vip_out_service_title));
            intent2.putExtra("url", PubApi.XIEYI_FINISH_VIP_AUTO);
            startActivity(intent2);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtils.setLightMode(getWindow(), true);
        WindowHelper.WindowInsetsHelper.setLightStatusBar(getWindow(), false);
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_main_module"));
        setContentView(R.layout.activity_vip);
        // payState is static, so it is reset here before the first onResume; otherwise a value
        // left by an earlier instance would be acted on.
        payState = 0;
        selectPayType(PubApi.DEFAULT_PAY_TYPE);
        this.agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        Logs.debug("PubBaseConfig.CHANNEL:" + VipConfig.channelName);
        // The agreement checkbox is visible only for one channel name; elsewhere it is GONE, which
        // turns off the check in onClick.
        if ("vivo".equals(VipConfig.channelName)) {
            this.agreeCheckBox.setVisibility(0);
        } else {
            this.agreeCheckBox.setVisibility(8);
        }
        findViewById(R.id.check_tip_view);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_we).setOnClickListener(this);
        findViewById(R.id.btn_ali).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.btn_pay2).setOnClickListener(this);
        this.vipServiceText = (TextView) findViewById(R.id.vip_service);
        this.vipServiceFinishText = (TextView) findViewById(R.id.vip_service_finish);
        this.vipServiceText.setOnClickListener(this);
        this.vipServiceFinishText.setOnClickListener(this);
        if (VipConfig.vipBtnScale) {
            CommonUtils.startPulseAnimation(findViewById(R.id.btn_pay));
        }
        final ImageView imageView = (ImageView) findViewById(R.id.image_user_face);
        // Posted so it runs after layout, when getWidth() is known; half the width as the corner
        // radius makes a square image round.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setClipToOutline(true);
                imageView.setOutlineProvider(new RoundOutlineProvider(imageView.getWidth() / 2));
            }
        });
        this.timeRecycler = (RecyclerView) findViewById(R.id.rec_time);
        this.detailRecycler = (RecyclerView) findViewById(R.id.rec_detail);
        this.commentRecycler = (RecyclerView) findViewById(R.id.rec_comment);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabLayoutSecond = (TabLayout) findViewById(R.id.tabs2);
        this.scrollView = (MScrollView) findViewById(R.id.ms);
        findViewById(R.id.btn_pay);
        this.discountText = (TextView) findViewById(R.id.tv_discount);
        this.amountText = (TextView) findViewById(R.id.tv_amount);
        this.msgText = (TextView) findViewById(R.id.tv_price2);
        this.userMemoText = (TextView) findViewById(R.id.text_user_memo);
        this.userFaceImage = (ImageView) findViewById(R.id.image_user_face);
        this.userNameText = (TextView) findViewById(R.id.text_user_name);
        this.bottomLayout = (ConstraintLayout) findViewById(R.id.ll_bottom);
        this.commentRoot = (LinearLayout) findViewById(R.id.ll_comment_root);
        this.detailRoot = (LinearLayout) findViewById(R.id.ll_detail_root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 0 is horizontal, so the plans lie in one row.
        linearLayoutManager.setOrientation(0);
        this.timeRecycler.setLayoutManager(linearLayoutManager);
        // The adapters start with empty lists; vipAdapter.selectedPosition is the one selection
        // read by updatePriceView, startPay and the terms link.
        this.vipAdapter = new VipAdapter(this, new ArrayList());
        this.timeRecycler.setAdapter(this.vipAdapter);
        this.vipAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                VipActivity.this.vipAdapter.selectedPosition = i;
                VipActivity.this.vipAdapter.notifyDataSetChanged();
                VipActivity.this.updatePriceView();
            }
        });
        this.detailAdapter = new VipDetailAdapter(new ArrayList());
        // Nested scrolling is off so the detail list scrolls with the page rather than on its own.
        this.detailRecycler.setNestedScrollingEnabled(false);
        this.detailRecycler.setAdapter(this.detailAdapter);
        this.commentAdapter = new VipCommentAdapter(new ArrayList());
        this.commentRecycler.setAdapter(this.commentAdapter);
        // The second tab strip is handed to the scroll view, and scroll events go to
        // VipScrollListener.
        this.scrollView.setV2(this.tabLayoutSecond);
        this.scrollView.setOnScrollListener(new VipScrollListener(this));
        // The two tab strips mirror each other: a selection in either selects the same position in
        // the other, records selectedTabIndex and scrolls to the top of the detail section for 0
        // or the comment section otherwise.
        TabLayout.OnTabSelectedListener firstTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                VipActivity.this.tabLayoutSecond.selectTab(VipActivity.this.tabLayout.getTabAt(tab.getPosition()), true);
                VipActivity vipActivity = VipActivity.this;
                vipActivity.selectedTabIndex = tab.getPosition();
                vipActivity.scrollView.smoothScrollTo(0, (VipActivity.this.selectedTabIndex == 0 ? VipActivity.this.detailRoot : VipActivity.this.commentRoot).getTop());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        this.tabLayout.addOnTabSelectedListener(firstTabListener);
        TabLayout.OnTabSelectedListener secondTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                VipActivity.this.tabLayout.selectTab(VipActivity.this.tabLayout.getTabAt(tab.getPosition()), true);
                VipActivity vipActivity = VipActivity.this;
                vipActivity.selectedTabIndex = tab.getPosition();
                vipActivity.scrollView.smoothScrollTo(0, (VipActivity.this.selectedTabIndex == 0 ? VipActivity.this.detailRoot : VipActivity.this.commentRoot).getTop());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        this.tabLayoutSecond.addOnTabSelectedListener(secondTabListener);
        // Loading shows while the plan config is fetched from VipConfig.configUrl;
        // VipConfigCallback receives the response.
        showLoading();
        HttpUtils.getAsync(VipConfig.configUrl, new VipConfigCallback(this));
        // The header is filled from the cached user, if there is one; with no cached user it keeps
        // its layout defaults.
        UserModel userInfo = UserResultData.getUserFromCache();
        if (userInfo != null) {
            ImageUtils.loadWithPlaceholder(userInfo.headimgurl, this.userFaceImage, R.drawable.no_user);
            this.userNameText.setText(userInfo.getShowName(this));
            // Members see the end_date text followed by their end date as yyyy-MM-dd, replaced by
            // the all_time_vip text for lifetime members; others see vip_normal.
            if (userInfo.isVip == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.end_date));
                sb.append(DateUtils.formatMillisString(userInfo.expirationDateMillis, "yyyy-MM-dd"));
                String sb2 = sb.toString();
                if (userInfo.isAllTimeVip) {
                    sb2 = getString(R.string.all_time_vip);
                }
                this.userMemoText.setText(sb2);
                return;
            }
            this.userMemoText.setText(getString(R.string.vip_normal));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handlePayResult();
    }

    // Clips a view to a rounded rectangle of the given corner radius
    public static class RoundOutlineProvider extends ViewOutlineProvider {
        public float radius;

        public RoundOutlineProvider(float f) {
            radius = f;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            // The size comes from the view's visible rectangle on screen, so a view partly off
            // screen gets an outline only as large as its visible part.
            view.getGlobalVisibleRect(rect);
            outline.setRoundRect(new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0), radius);
        }
    }

    /**
     * Holds the activity so that switchTab can move both of its tab strips.
     */
    public static class VipScrollListener implements MScrollView.ScrollListener {
        public final VipActivity activity;

        public VipScrollListener(VipActivity activity) {
            this.activity = activity;
        }

        /**
         * Acts only when i differs from selectedTabIndex; selecting tab i in both strips fires the
         * tab listeners, which then update selectedTabIndex and scroll the page.
         */
        public void switchTab(int i) {
            if (i != activity.selectedTabIndex) {
                activity.tabLayout.selectTab(activity.tabLayout.getTabAt(i), true);
                activity.tabLayoutSecond.selectTab(activity.tabLayout.getTabAt(i), true);
            }
        }
    }
}
