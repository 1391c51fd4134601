/*
 * Runs the VIP purchase screen, which shows three plans and two payment methods and starts a
 * payment for the chosen pair through PayApi, logging in by device id first when no login exists.
 * Plans come from VipConfig.vipTypes, or from an async request answered by VipTypesCallback when
 * that list is still null. Payment outcomes reach the screen through the static payResultCode.
 * payHandler sets it from an Alipay result message, and startPurchase sets it to 3 before a WeChat
 * payment. checkPayResult runs from payHandler and from each onResume, and it either refreshes the
 * user after a delay or offers a repay dialog. The repay dialogs also appear on back for non-VIP
 * users, and the first dialog keeps its countdown across showings through the "repay_last_time"
 * preference.
 */
package com.me.maccount;

import app.camera.DateUtils;
import app.camera.PreferenceUtils;
import app.camera.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.StringBuilderStart;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.login.LoginBindPhoneActivity;
import com.obmeren.publicklib.model.PayResult;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubEventUtils;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipTypeModel;

import java.util.ArrayList;
import java.util.Map;

import alipay.AlipayCallback;
import alipay.DeviceUuid;
import alipay.PrivacyPolicyLinkSpan;
import alipay.RegionChecker;
import alipay.UserAgreementSpan;
import alipay.VipServiceSpan;
import alipay.VipTypesCallback;
import alipay.WeChatPayCallback;

import logging.Logs;

import app.util.AnalyticsEvents;

import app.vip.VipConfig;

import span.SpanUtils;

/**
 * Serves as the click listener for the screen's buttons, and onClick tells them apart by view id.
 */
public class VipActivity2 extends PayBaseActivity implements View.OnClickListener {
    public CheckBox agreeCheckBox;
    /**
     * Index of the chosen plan, 0 to 2. startPurchase uses it to pick an entry from
     * VipConfig.vipTypes. Change it only through selectVipType, so the highlighted card always
     * matches.
     */
    public int selectedVipType;
    /**
     * Changed only through selectPayMethod, which also updates the radio icons. startPurchase
     * treats 0 as WeChat and any other value as Alipay.
     */
    public int selectedPayMethod;
    /**
     * Static, so the value outlives a single instance. 0 means nothing pending, 1 a successful
     * payment, 2 a failed one, and 3 a WeChat payment that was started. checkPayResult reads it
     * and resets it to 0 each time it runs.
     */
    public static int payResultCode;
    /**
     * Kept as fields so each dialog's button listeners can dismiss it. Each call to a show method
     * replaces the field with a new dialog.
     */
    public AlertDialog repayDialog1;
    public AlertDialog repayDialog2;
    /**
     * Analytics event that checkPayResult logs when it sees a success. Repay buttons set it, and
     * checkPayResult clears it on every run, whatever the result.
     */
    public String pendingEventName = "";
    /**
     * The only countdown for repay dialog 1. A new one is made only after the old one is
     * cancelled.
     */
    public CountDownTimer countDownTimer;

    /**
     * Handles payment result messages on the main thread. Messages whose what is not 1 are
     * ignored.
     */
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            Logs.debugObject(msgs);
            if (msgs.what == 1) {
                // obj must be a Map of result fields. PayResult reads the status and info strings
                // from it.
                PayResult payResult = new PayResult((Map<String, String>) msgs.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the exact status string "9000" counts as success. Anything else, including
                // a null status, goes to the failure branch.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showShortToast(VipActivity2.this, R.string.pay_ok);
                    payResultCode = 1;
                    // Setting the code before calling checkPayResult matters, because that method
                    // acts on the current value and then resets it to 0.
                    checkPayResult();
                    AnalyticsEvents.onEvent(PubEventUtils.last_click_function_before_buy_vip);
                } else {
                    // Code 2 makes checkPayResult show repay dialog 1, but only when
                    // VipConfig.showRepayOne is set.
                    payResultCode = 2;
                    checkPayResult();
                    Logs.debugObject("pay result info:" + resultInfo + ", status:" + resultStatus);
                }
            }
        }
    };

    /**
     * Shows the repay offer with a live countdown. With isBack true, it was opened from
     * onBackPressed, and its end button closes the screen. Otherwise it comes from a failed
     * payment, and the end button may chain to dialog 2 and saves the remaining time.
     */
    public final void showRepayDialog1(boolean isBack) {
        // Remaining countdown, shared with the timer callbacks
        final long[] repayTimes = new long[1];
        long times = mActivity.getSharedPreferences("user_settings", MODE_PRIVATE).getLong("repay_last_time", 0);
        // The stored remaining time is reused only when it is above 0 and at most 30 minutes. For
        // example, 600000 starts the countdown at 10:00. A value of 0 or 2000000 restarts it at
        // the full 1800000 ms.
        if (times != 0 && times <= 1800000) {
            repayTimes[0] = times;
        } else {
            repayTimes[0] = 1800000;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_vip_repay_tip, null);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing and cancelling come first, so that no tick updates a closed dialog.
                // The offer always buys plan 0, so the highlighted card is switched to match
                // before purchase starts.
                repayDialog1.dismiss();
                countDownTimer.cancel();
                selectVipType(0);
                startPurchase();
                if (isBack) {
                    AnalyticsEvents.onEvent("VIP_REPAY_VIPACTIVITY_BACK_DIALOG1_PAYCLICK");
                    // checkPayResult logs these names only if a success follows. The back and
                    // failure paths log different events.
                    pendingEventName = "VIP_REPAY_VIPACTIVITY_BACK_DIALOG1_PAYSUCCESS";
                } else {
                    AnalyticsEvents.onEvent("VIP_REPAY_DIALOG1_PAYCLICK");
                    pendingEventName = "VIP_REPAY_DIALOG1_PAYSUCCESS";
                }
            }
        });
        view.findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repayDialog1.dismiss();
                // On the back path the time is not saved, so the next showing starts from the
                // stored value or from 30 minutes.
                if (isBack) {
                    countDownTimer.cancel();
                    finish();
                    return;
                }
                // Caps how many times dialog 2 follows this one, with the count kept in
                // preferences. If repay2ShowCount is 2, the first two dismissals show it and later
                // ones do not.
                int showCount = PreferenceUtils.getInt2(mActivity, "repay2_show_count");
                if (showCount < VipConfig.repay2ShowCount) {
                    showCount++;
                    PreferenceUtils.putInt2(mActivity, "repay2_show_count", showCount);
                    showRepayDialog2(false);
                }
                // The timer is cancelled before saving, so repayTimes[0] holds the last tick's
                // value and no longer changes while it is written.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    // Keep the remaining time so the next dialog continues the countdown
                    try {
                        mActivity.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putLong("repay_last_time", repayTimes[0]).commit();
                    } catch (Throwable th) {
                    }
                }
            }
        });
        TextView timeView = (TextView) view.findViewById(R.id.tv_time);
        TextView originPriceView = ((TextView) view.findViewById(R.id.tv_origin_price));
        originPriceView.setText(VipConfig.repayOriginPrice);
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) view.findViewById(R.id.btn_ok)).setText(VipConfig.repayButtonText);
        // The back key can cancel the dialog, but a touch outside cannot.
        repayDialog1 = new AlertDialog.Builder(this, R.style.CustomAlertDialog).setView(view).setCancelable(true).create();
        repayDialog1.setCanceledOnTouchOutside(false);
        // A transparent window background lets the inflated layout's own shape show.
        repayDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        repayDialog1.show();
        // A leftover timer from an earlier showing would keep writing into the old views and
        // repayTimes array.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 100 ms. Each tick shows the time left and stores it, so closing through the
        // end button can persist it. For example, 754320 ms is formatted by the "mm : ss : SS"
        // pattern.
        countDownTimer = new CountDownTimer(repayTimes[0], 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timeView != null) {
                    timeView.setText(DateUtils.formatMillis(millisUntilFinished, "mm : ss : SS"));
                }
                repayTimes[0] = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                timeView.setText("00:00:00");
            }
        }.start();
    }

    /**
     * Shows the second offer, which has no timer. With isBack true, its end button also closes the
     * screen.
     */
    public final void showRepayDialog2(boolean isBack) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_vip_repay_tip2, null);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repayDialog2.dismiss();
                selectVipType(0);
                startPurchase();
                if (isBack) {
                    AnalyticsEvents.onEvent("VIP_REPAY_VIPACTIVITY_BACK_DIALOG2_PAYCLICK");
                    pendingEventName = "VIP_REPAY_VIPACTIVITY_BACK_DIALOG2_PAYSUCCESS";
                } else {
                    AnalyticsEvents.onEvent("VIP_REPAY_DIALOG2_PAYCLICK");
                    pendingEventName = "VIP_REPAY_DIALOG2_PAYSUCCESS";
                }
            }
        });
        view.findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the failure path, dismissing only closes the dialog and leaves the user on
                // the purchase screen.
                repayDialog2.dismiss();
                if (isBack) {
                    finish();
                }
            }
        });
        TextView moneyView = (TextView) view.findViewById(R.id.tv_back_money);
        String money = VipConfig.repayBackTime;
        // The text starts with repayBackTime, so that part sits at index 0 and is the range handed
        // to SpanUtils for the red color.
        String content = StringBuilderStart.of(money).append(VipConfig.repayBackContent).toString();
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan priceSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        SpanUtils.setSpan(money, content.indexOf(money), spannableString, priceSpan, content.indexOf(money), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyView.setText(spannableString);
        ((TextView) view.findViewById(R.id.repay_other_msg)).setText(VipConfig.repayBackMsg);
        // Built like repay dialog 1: cancelable by back, not by an outside touch, with a
        // transparent window.
        repayDialog2 = new AlertDialog.Builder(this, R.style.CustomAlertDialog).setView(view).setCancelable(true).create();
        repayDialog2.setCanceledOnTouchOutside(false);
        repayDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        repayDialog2.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip2);
        // Clears any code left over in the static field from an earlier instance, so the first
        // onResume does not act on an old result.
        payResultCode = 0;
        // onResume always runs after this and replaces this choice when VipConfig.showPayType
        // allows only one method; otherwise the choice is kept.
        if (RegionChecker.isInRegion(this)) {
            // The region decides the starting method. onResume may then override it.
            selectPayMethod(PubApi.DEFAULT_PAY_TYPE);
        } else {
            selectPayMethod(0);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_type_0).setOnClickListener(this);
        findViewById(R.id.btn_type_1).setOnClickListener(this);
        findViewById(R.id.btn_type_2).setOnClickListener(this);
        findViewById(R.id.btn_we).setOnClickListener(this);
        findViewById(R.id.btn_ali).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        TextView vipService = findViewById(R.id.vip_service);
        vipService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VipActivity2.this, WebViewActivity.class);
                intent.putExtra("title", "会员服务协议");
                intent.putExtra("url", PubApi.XIEYI_VIP);
                startActivity(intent);
            }
        });


        // Pulses the pay button only when the config asks for it.
        if (VipConfig.vipBtnScale) {
            CommonUtils.startPulseAnimation(findViewById(R.id.btn_pay));
        }
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        // When the box is hidden, the pay button skips the agreement check in onClick.
        if (VipConfig.agreeVip) {
            agreeCheckBox.setVisibility(View.VISIBLE);
        } else {
            agreeCheckBox.setVisibility(View.GONE);
        }

        ImageView userFace = findViewById(R.id.image_user_face);
        // Deferred until after layout, because getWidth is still 0 before the view is measured.
        // Half the width gives a circle for a square view.
        userFace.post(new Runnable() {
            @Override
            public void run() {
                userFace.setClipToOutline(true);
                userFace.setOutlineProvider(new RoundOutlineProvider(userFace.getWidth() / 2));
            }
        });

        ArrayList<VipTypeModel> vipTypeModelArrayList = VipConfig.vipTypes;
        // A null list means the plans are not known yet. The loading indicator stays until
        // VipTypesCallback handles the response.
        if (vipTypeModelArrayList == null) {
            showLoading();
            VipTypesCallback cb = new VipTypesCallback(this);
            HttpUtils.getAsync(PubApi.API_PAY_INFO, cb);
        } else {
            showVipTypes(vipTypeModelArrayList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a payment app brings the screen back through onResume. This call is where
        // a pending code, such as 3 from a WeChat payment, gets handled.
        checkPayResult();

        // 2 shows only Alipay, 1 shows only WeChat, and any other value shows both and keeps the
        // current selection. Method 0 is WeChat, 1 is Alipay.
        final int showPayType = VipConfig.showPayType;
        if (showPayType == 2) {
            findViewById(R.id.btn_ali).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_we).setVisibility(View.GONE);
            selectPayMethod(1);
        } else if (showPayType == 1) {
            findViewById(R.id.btn_ali).setVisibility(View.GONE);
            findViewById(R.id.btn_we).setVisibility(View.VISIBLE);
            selectPayMethod(0);
        } else {
            findViewById(R.id.btn_ali).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_we).setVisibility(View.VISIBLE);
            selectPayMethod(selectedPayMethod);
        }
    }

    /**
     * Acts on payResultCode and then resets it and the pending event name, so each result is
     * handled at most once per setting.
     */
    public final void checkPayResult() {
        if (payResultCode == 1) {
            showLoading();
            // Waits 2000 ms before asking the server for the user's state, then hides the loading
            // indicator when any response arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayApi.fetchUserInfo(VipActivity2.this, UserResultData.getToken(VipActivity2.this), new HttpUtils.ResponseCallback() {
                        @Override
                        public void onResponse(String response, Throwable exception) {
                            Logs.debugObject(response);
                            hiddenLoading();
                            // An empty response only hides the loading indicator and shows nothing
                            // else.
                            if (!TextUtils.isEmpty(response)) {
                                UserResultData userResultData = UserResultData.handLoginResult(VipActivity2.this, response);
                                if (userResultData.data == null) {
                                    ToastUtils.showShortToast(VipActivity2.this, R.string.net_error);
                                    return;
                                }
                                // A VIP whose login came from the device id is asked to bind a
                                // phone. The dialog cannot be cancelled, and both of its buttons
                                // finish this screen.
                                if (UserResultData.isVipAndLoginByUUID(VipActivity2.this)) {
                                    final Activity activity = VipActivity2.this;
                                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bind, null);
                                    AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialog).setView(view).setCancelable(false).create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    view.findViewById(R.id.tv_bind).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(activity, LoginBindPhoneActivity.class);
                                            // Tells the bind screen that the user cannot go back
                                            // from it.
                                            intent.putExtra("_can_back_", false);
                                            activity.startActivity(intent);
                                            activity.finish();
                                        }
                                    });
                                    view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            activity.finish();
                                        }
                                    });
                                    dialog.show();
                                } else if (UserResultData.isVip(VipActivity2.this)) {
                                    ToastUtils.showLongToast(VipActivity2.this, R.string.vip_success);
                                }
                            }
                        }
                    });
                }
            }, 2000);
            // Logged right away, not after the delayed request, because pendingEventName is
            // cleared a few lines below before that request runs.
            AnalyticsEvents.onEvent(pendingEventName);
        } else if ((payResultCode == 2 || payResultCode == 3) && VipConfig.showRepayOne) {
            showRepayDialog1(false);
        }
        payResultCode = 0;
        pendingEventName = "";
    }

    /**
     * Highlights the chosen card and unhighlights the other two. Types outside 0 to 2 leave every
     * card unhighlighted but are still stored.
     */
    public final void selectVipType(int type) {
        selectedVipType = type;
        findViewById(R.id.btn_type_0).setBackgroundResource(type == 0 ? R.drawable.round_vip_type_se : R.drawable.shap_vip_type);
        findViewById(R.id.btn_type_1).setBackgroundResource(type == 1 ? R.drawable.round_vip_type_se : R.drawable.shap_vip_type);
        findViewById(R.id.btn_type_2).setBackgroundResource(type == 2 ? R.drawable.round_vip_type_se : R.drawable.shap_vip_type);
    }

    /**
     * Any method other than 0 or 1 is stored, but it leaves both radio icons unselected.
     */
    public final void selectPayMethod(int method) {
        selectedPayMethod = method;
        ((ImageView) findViewById(R.id.img_we)).setImageResource(method == 0 ? R.drawable.ic_radio_vip_se : R.drawable.ic_radio_vip);
        ((ImageView) findViewById(R.id.img_ali)).setImageResource(method == 1 ? R.drawable.ic_radio_vip_se : R.drawable.ic_radio_vip);
    }

    /**
     * Fills the three cards from the first three plans. A null list or one with fewer than three
     * entries leaves the layout's text unchanged, and any entries past the third are ignored.
     */
    public final void showVipTypes(ArrayList<VipTypeModel> vipTypeModelList) {
        if (vipTypeModelList != null && vipTypeModelList.size() >= 3) {
            VipTypeModel typeModel1 = vipTypeModelList.get(0);
            VipTypeModel typeModel2 = vipTypeModelList.get(1);
            VipTypeModel typeModel3 = vipTypeModelList.get(2);
            ((TextView) findViewById(R.id.name_0)).setText(typeModel1.name);
            ((TextView) findViewById(R.id.price_0)).setText(typeModel1.price);
            ((TextView) findViewById(R.id.subtitle_0)).setText(typeModel1.memo);
            ((TextView) findViewById(R.id.subtitle_0)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ((TextView) findViewById(R.id.name_1)).setText(typeModel2.name);
            ((TextView) findViewById(R.id.price_1)).setText(typeModel2.price);
            ((TextView) findViewById(R.id.subtitle_1)).setText(typeModel2.memo);
            ((TextView) findViewById(R.id.subtitle_1)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ((TextView) findViewById(R.id.name_2)).setText(typeModel3.name);
            ((TextView) findViewById(R.id.price_2)).setText(typeModel3.price);
            ((TextView) findViewById(R.id.subtitle_2)).setText(typeModel3.memo);
            ((TextView) findViewById(R.id.subtitle_2)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * Makes sure a login exists, then pays for the selected plan with the selected method. Without
     * a login, it logs in by device id and calls itself again once isLogin is true.
     */
    public final void startPurchase() {
        if (!UserResultData.isLogin(this)) {
            showLoading();
            try {
                PayApi.loginByUuid(this, DeviceUuid.getDeviceUuid(this), new HttpUtils.ResponseCallback() {
                    @Override
                    public void onResponse(String response, Throwable exception) {
                        if (!TextUtils.isEmpty(response)) {
                            UserResultData.handLoginResult(VipActivity2.this, response);
                            PayApi.bindDeviceOaid(mActivity);
                            hiddenLoading();
                            // The retry runs only after a successful login, so the second call
                            // takes the payment branch rather than looping.
                            if (UserResultData.isLogin(VipActivity2.this)) {
                                startPurchase();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShortToast(VipActivity2.this, R.string.net_error);
                                    }
                                });
                            }
                        } else {
                            hiddenLoading();
                            // Toasts are posted with runOnUiThread because this callback's thread
                            // is not known here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortToast(VipActivity2.this, R.string.net_error);
                                }
                            });
                        }
                    }
                });
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else {
            if (selectedPayMethod == 0) {
                // Code 3 is set before the WeChat request. If nothing changes it, the next
                // onResume treats the result as a failure and can offer the repay dialog.
                payResultCode = 3;
                if (VipConfig.vipTypes == null) {
                    ToastUtils.showShortToast(VipActivity2.this, "请先登录");
                } else {
                    showLoading();
                    // Uses the stored token and the selected plan's paycode. WeChatPayCallback
                    // receives the server's reply.
                    PayApi.payByWeChat(VipConfig.vipTypes.get(selectedVipType).paycode, PreferenceUtils.getString2(VipActivity2.this, "token"), new WeChatPayCallback(VipActivity2.this));
                }
            } else {
                if (VipConfig.vipTypes == null) {
                    ToastUtils.showShortToast(VipActivity2.this, "请先登录");
                } else {
                    // Alipay does not set payResultCode here. Its outcome arrives through
                    // payHandler, which sets code 1 or 2.
                    PayApi.payByAlipay(VipConfig.vipTypes.get(selectedVipType).paycode, PreferenceUtils.getString2(VipActivity2.this, "token"), new AlipayCallback(VipActivity2.this));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * VIP users leave normally. Other users get repay dialog 1 or 2 according to
     * vipActivityBackRepayType, or leave normally for any other value.
     */
    @Override
    public void onBackPressed() {
        if (UserResultData.isVip(this)) {
            super.onBackPressed();
        } else {
            final int vipActivityBackRepayType = VipConfig.vipActivityBackRepayType;
            if (vipActivityBackRepayType == 1) {
                showRepayDialog1(true);
            } else if (vipActivityBackRepayType == 2) {
                showRepayDialog2(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The back button goes through onBackPressed, so it shows the same repay offers as the system
     * back key.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_type_0) {
            AnalyticsEvents.onEvent("VIP_TYPE0_CLICK");
            selectVipType(0);
        } else if (v.getId() == R.id.btn_type_1) {
            AnalyticsEvents.onEvent("VIP_TYPE1_CLICK");
            selectVipType(1);
        } else if (v.getId() == R.id.btn_type_2) {
            AnalyticsEvents.onEvent("VIP_TYPE2_CLICK");
            selectVipType(2);
        } else if (v.getId() == R.id.btn_we) {
            selectPayMethod(0);
        } else if (v.getId() == R.id.btn_ali) {
            selectPayMethod(1);
        } else if (v.getId() == R.id.btn_pay) {
            boolean agreeChecked = true;
            // Purchase is blocked only when the agreement box is visible and unchecked. In that
            // case a confirmation dialog is shown instead.
            if (!(agreeCheckBox.getVisibility() == View.GONE || agreeCheckBox.isChecked())) {
                agreeChecked = false;
                Context context = mActivity;
                AlertDialog.Builder mFriOneAlert = new AlertDialog.Builder(context);
                View dialog = LayoutInflater.from(context).inflate(R.layout.alert_check_notitle, null);
                TextView mTips = (TextView) dialog.findViewById(R.id.text_content);
                Button mOk = (Button) dialog.findViewById(R.id.btn_ok);
                Button mCanes = (Button) dialog.findViewById(R.id.btn_cans);
                mOk.setText(context.getString(R.string.vip_dialog_agree));
                // The resource strings are located inside htmlString with indexOf, and each match
                // becomes an underlined, colored, clickable link.
                String m1 = context.getString(R.string.pp_m2);
                String m2 = context.getString(R.string.pp_m1);
                String htmlString = "\u6211\u5df2\u9605\u8bfb\u300a\u7528\u6237\u534f\u8bae\u300b" + "\u53ca" + "\u300a\u9690\u79c1\u653f\u7b56\u300b";
                SpannableString spannableStr = new SpannableString(htmlString);
                if (!TextUtils.isEmpty("")) {
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    spannableStr.setSpan(underlineSpan,
                            (htmlString).indexOf(""),
                            (htmlString).indexOf("") + "".length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStr.setSpan(new VipServiceSpan(context),
                            (htmlString).indexOf(""),
                            (htmlString).indexOf("") + "".length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan txtSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent));
                    SpanUtils.setSpan("",

                            (htmlString).indexOf(""),
                            spannableStr, txtSpan,
                            (htmlString).indexOf(""), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // Marks the pp_m2 text as the user agreement link, using an underline, a click
                // span and the accent color.
                UnderlineSpan underlineSpan = new UnderlineSpan();
                spannableStr.setSpan(underlineSpan,
                        (htmlString).indexOf(m1),
                        (htmlString).indexOf(m1) + m1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(new UserAgreementSpan(context),
                        (htmlString).indexOf(m1),
                        (htmlString).indexOf(m1) + m1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan txtSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent));
                spannableStr.setSpan(txtSpan,
                        (htmlString).indexOf(m1),
                        (htmlString).indexOf(m1) + m1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Marks the pp_m1 text the same way, but with PrivacyPolicyLinkSpan as its click
                // span.
                UnderlineSpan underlineSpan2 = new UnderlineSpan();
                spannableStr.setSpan(underlineSpan2,
                        (htmlString).indexOf(m2),
                        (htmlString).indexOf(m2) + m2.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(new PrivacyPolicyLinkSpan(context),
                        (htmlString).indexOf(m2),
                        (htmlString).indexOf(m2) + m2.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan txtSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent));
                SpanUtils.setSpan(m2,

                        (htmlString).indexOf(m2),
                        spannableStr, txtSpan2,
                        (htmlString).indexOf(m2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTips.setText(spannableStr);
                // LinkMovementMethod lets taps on the text reach the clickable spans. Without it
                // the links would not respond.
                mTips.setMovementMethod(LinkMovementMethod.getInstance());
                final Dialog mMyDialog = mFriOneAlert.create();
                mMyDialog.show();
                // The custom view is set on the window after show(), and it replaces the layout
                // the builder created.
                mMyDialog.getWindow().setContentView(dialog);
                mOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checking the box means the next tap on pay skips this dialog.
                        agreeCheckBox.setChecked(true);
                        mMyDialog.dismiss();
                        AnalyticsEvents.onEvent("VIP_TYPE_BUY_CLICK");
                        startPurchase();
                    }
                });
                mCanes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMyDialog.dismiss();
                    }
                });
            }

            // When the dialog is shown, the purchase starts only from its agree button, not here.
            if (!agreeChecked) return;
            AnalyticsEvents.onEvent("VIP_TYPE_BUY_CLICK");
            startPurchase();
        }
    }

    /**
     * Clips a view to a rounded rectangle that covers its area, with a fixed corner radius.
     */
    public static class RoundOutlineProvider extends ViewOutlineProvider {

        public float radius;

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            // Only the width and height of the visible rectangle are used. The outline is then
            // placed at the view's own origin.
            view.getGlobalVisibleRect(rect);
            int leftMargin = 0;
            int topMargin = 0;
            // Both margins are 0, so a view that shows 120 by 120 pixels gets the rectangle 0,0 to
            // 120,120. With a radius of 60, that becomes a circle.
            Rect selfRect = new Rect(leftMargin, topMargin, rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
            outline.setRoundRect(selfRect, radius);
        }

    }
}
