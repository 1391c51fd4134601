/*
 * Shows a consent prompt as an `AlertDialog`. The message is the caller's text followed by a fixed
 * request to accept the user agreement and the privacy policy. The two titles found in that
 * message become underlined, accent-coloured, clickable spans. Only the positive button reports
 * back, through `OnAgreeListener`.
 */
package com.login;

import app.camera.SkinUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.me.maccount.R;

import alipay.PrivacyPolicyLinkSpan;
import alipay.UserAgreementLinkSpan;
import span.SpanUtils;

public class AgreementDialog {

    /**
     * Each range is found with `indexOf` on the combined string, so the texts of `R.string.pp_m2`
     * and `R.string.pp_m1` must occur in it. If one is missing, its start is -1 and `setSpan`
     * rejects the range.
     */
    public static void showAgreeDialog(final Context context, String content, final OnAgreeListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        View mView= SkinUtils.inflateSkinView(context, R.layout.dialog_login_agree, null);
        TextView tvMsg = mView.findViewById(R.id.tv_msg);
        // 设置协议高亮
        content = content + "请先同意《用户协议》及《隐私政策》";
        SpannableString spanStr = new SpannableString(content);
        String m2 = context.getString(R.string.pp_m2);
        String m1 = context.getString(R.string.pp_m1);
        UnderlineSpan underline = new UnderlineSpan();
        // The underline, click and colour spans all share the same first-match range, so they mark
        // the same characters.
        spanStr.setSpan(underline, content.indexOf(m2), content.indexOf(m2) + m2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cSpan = new UserAgreementLinkSpan(context);
        spanStr.setSpan(cSpan, content.indexOf(m2), content.indexOf(m2) + m2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent));
        spanStr.setSpan(colorSpan, content.indexOf(m2), content.indexOf(m2) + m2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        UnderlineSpan underline1 = new UnderlineSpan();
        spanStr.setSpan(underline1, content.indexOf(m1), content.indexOf(m1) + m1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan cSpan1 = new PrivacyPolicyLinkSpan(context);
        spanStr.setSpan(cSpan1, content.indexOf(m1), content.indexOf(m1) + m1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent));
        // The colour span for the second title goes through `SpanUtils.setSpan`, which is given
        // the title text and its start index in `content`.
        SpanUtils.setSpan(m1, content.indexOf(m1), spanStr, colorSpan1, content.indexOf(m1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setText(spanStr);
        // Without `LinkMovementMethod`, taps on the `TextView` never reach the `ClickableSpan`s.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());

        builder.setTitle(R.string.tips);
        builder.setView(mView);
        builder.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is only invoked here, on agreement, so it must be non-null by the
                // time the user taps.
                listener.onAgree();
            }
        });
        // A null listener leaves the button with the dialog's default dismiss only; nothing is
        // reported on cancel.
        builder.setNegativeButton(R.string.btn_cancle, null);
        builder.show();
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
