/*
 * Displays a web page whose title and address arrive as intent extras, inside a themed screen that
 * draws behind the system bars. Links stay in the same WebView, except tel: and mailto: links,
 * which go to the dialer and the mail composer. Downloads over http or https are handed to an
 * outside viewer. The system back key steps back through page history before leaving the screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.SkinUtils;
import prefs.AppPreferences;
import statusbar.StatusBarUtils;
import statusbar.WindowHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressWebView;

import com.me.utils.R;

public class WebViewActivity extends AppCompatActivity {
    public ProgressWebView webView;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences prefs = AppPreferences.getInstance(this);
        String savedTheme = prefs.getThemeColor();
        // The saved theme is applied before setContentView so the layout inflates with it.
        CommonUtils.applyTheme(savedTheme, this);
        setContentView(R.layout.activity_webview);
        StatusBarUtils.setLightMode(getWindow(), true);
        StatusBarUtils.setTransparent(getWindow());
        Window window = getWindow();
        // Content is laid out behind the system bars, and both bars then take the skin's
        // background colour.
        WindowHelper.WindowInsetsHelper.setDecorFitsSystemWindows(window, false);
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_background"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_background"));
        webView = findViewById(R.id.webView);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the page directly instead of navigating back in the web history
                WebViewActivity.super.onBackPressed();
            }
        });
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.text_title)).setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads with a null URL or any other scheme are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    WebViewActivity.this.startActivity(browserIntent);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {

                if (str.substring(0, 4).equals("tel:")) {

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(str));

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);

                } else if (str.substring(0, 7).equals("mailto:")) {

                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(str));

                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(i);

                } else {

                    // Any other link loads in this same view. The true return below tells the
                    // WebView not to load the URL itself, so this call is what performs the
                    // navigation.
                    webView.loadUrl(str);

                }

                return true;

            }


        });
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The skin is reapplied on every resume, so colour changes made on other screens show up
        // on return.
        SkinUtils.applySkin(this, getWindow().getDecorView());
    }

}
