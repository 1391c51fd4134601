/*
 * Clickable text span that opens the privacy policy page. On tap it starts WebViewActivity from
 * the given LibSplashActivity, passing the localized my_yinsi string as the "title" extra and
 * PubApi.YINSI as the "url" extra.
 */
package app.splash;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.publicklib.model.PubApi;

public class PrivacyPolicySpan extends ClickableSpan {
    public final LibSplashActivity activity;

    public PrivacyPolicySpan(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The stored activity is both the Context for the Intent and the caller of startActivity.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getString(com.obmeren.cnlib.R.string.my_yinsi));
        intent.putExtra("url", PubApi.YINSI);
        activity.startActivity(intent);
    }
}
