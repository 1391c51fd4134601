/*
 * A clickable text span that opens WebViewActivity when tapped, giving it the R.string.my_xieyi
 * text as "title" and PubApi.XIEYI as "url".
 */
package alipay;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubApi;

public class UserAgreementLinkSpan extends ClickableSpan {
    public final Context context;

    public UserAgreementLinkSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", context.getString(R.string.my_xieyi));
        intent.putExtra("url", PubApi.XIEYI);
        // If the context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK for this
        // call, and it is not set here.
        context.startActivity(intent);
    }
}
