/*
 * Clickable text span that opens the user agreement. Tapping starts WebViewActivity from the
 * LibSplashActivity with the my_xieyi string as "title" and PubApi.XIEYI as "url", the same extras
 * layout that PrivacyPolicySpan uses.
 */
package app.splash;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.publicklib.model.PubApi;

public class UserAgreementSpan extends ClickableSpan {
    public final LibSplashActivity activity;

    public UserAgreementSpan(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getString(com.obmeren.cnlib.R.string.my_xieyi));
        intent.putExtra("url", PubApi.XIEYI);
        activity.startActivity(intent);
    }
}
