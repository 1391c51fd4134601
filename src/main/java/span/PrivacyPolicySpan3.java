package span;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.login.MyLoginAdapter;
import com.me.maccount.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

/**
 * Opens the given address in WebViewActivity, titled with the my_yinsi string.
 */
public class PrivacyPolicySpan3 extends ClickableSpan {
    public final MyLoginAdapter adapter;
    public final String url;

    public PrivacyPolicySpan3(MyLoginAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(adapter.activity, WebViewActivity.class);
        intent.putExtra("title", adapter.activity.getString(R.string.my_yinsi));
        intent.putExtra("url", url);
        adapter.activity.startActivity(intent);
    }
}
