/*
 * A ClickableSpan that starts WebViewActivity on tap, with R.string.my_yinsi as the "title" extra
 * and PubApi.YINSI as the "url" extra.
 */
package alipay;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubApi;

public class PrivacyPolicySpan extends ClickableSpan {

    public final Context context;

    public PrivacyPolicySpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", context.getString(R.string.my_yinsi));
        intent.putExtra("url", PubApi.YINSI);
        // Starting from a non-Activity context would need FLAG_ACTIVITY_NEW_TASK, which this
        // intent does not add.
        context.startActivity(intent);
    }
}
