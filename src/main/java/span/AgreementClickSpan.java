package span;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.login.MyLoginAdapter;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

/**
 * Opens the carrier's terms (the adapter's agreementUrl) in WebViewActivity under the given title.
 */
public class AgreementClickSpan extends ClickableSpan {
    public final MyLoginAdapter adapter;
    public final String title;

    public AgreementClickSpan(MyLoginAdapter adapter, String title) {
        this.adapter = adapter;
        this.title = title;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(adapter.activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", adapter.agreementUrl);
        adapter.activity.startActivity(intent);
    }
}
