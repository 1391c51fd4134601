/*
 * Dialog that shows a terms page in a WebView below a title bar, building both lazily in show. The
 * first show creates the content layout and header, then the WebView, and loads url; later shows
 * reuse them without reloading. goBackOrDismiss and dismiss act on the WebView that show created,
 * so they expect show to have run.
 */
package auth.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmic.gen.sdk.view.d$1;
import com.cmic.gen.sdk.view.d$2;

import java.util.Objects;

import app.config2.ServiceTerms;
import auth.AuthHelper;

/**
 * 协议条款弹窗，webview加载协议网页
 */
public class PrivacyDialog extends Dialog {
    /**
     * Vertical root holding the header and then the WebView; it is null until the first show and
     * marks that the window is already set up.
     */
    public LinearLayout contentLayout;

    public String url;

    public WebView webView;

    public String title;

    public PrivacyDialog(Context context, int themeResId, String title, String url) {
        super(context, themeResId);
        try {
            this.title = title;
            this.url = url;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Steps back through page history when possible and closes only from the first page; webView
     * is null before the first show.
     */
    public void goBackOrDismiss() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Loading stops but the WebView is kept, so the next show displays the same page without
        // calling loadUrl again.
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Window features must be requested before setContentView, which is why this setup runs only
     * while contentLayout is still null.
     */
    @Override
    public void show() {
        //为创建WebView做的准备动作
        if (contentLayout == null) {
            // 去掉系统自带的标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
            UiConfig authPageConfig = AuthHelper.getInstance(getContext()).getAuthPage();
            int version = Build.VERSION.SDK_INT;
            // Throws NullPointerException when no auth page config exists, before any view is
            // built.
            Objects.requireNonNull(authPageConfig);
            if (version >= 23) {
                this.getWindow().getDecorView().setSystemUiVisibility(0);
            }
            //标题栏
            try {
                contentLayout = new LinearLayout(getContext());
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                contentLayout.setLayoutParams(contentParams);
                int navLayoutId = AuthHelper.getInstance(getContext()).getAuthPage().navColor;
                // An empty or null title falls back to the first entry of ServiceTerms.termTitles.
                String title2 = TextUtils.isEmpty(title) ? ServiceTerms.termTitles[0] : title;
                int warpId = 0x00111111;
                // navColor is used as a layout id; its default Color.WHITE has the int value -1,
                // equal to View.NO_ID, so by default the built-in title bar with a back button is
                // used.
                if (navLayoutId != View.NO_ID) {
                    View childView = getLayoutInflater().inflate(navLayoutId, contentLayout, false);
                    ViewGroup customLayout = LayoutUtils.createTitleBar(getContext(), childView, warpId, 0, title2, null);
                    if (!TextUtils.isEmpty(null)) {
                        Context context = getContext();
                        int viewId = context.getResources().getIdentifier(null, "id", context.getPackageName());
                        if (viewId == 0) {
                            throw new Resources.NotFoundException(null);
                        }
                        View returnBtn = customLayout.findViewById(viewId);

                        if (returnBtn != null) {
                            returnBtn.setOnClickListener(new d$1(this));
                        }
                    }
                    contentLayout.addView(customLayout);
                } else {
                    RelativeLayout mTitleBar = LayoutUtils.createTitleBar(getContext(), null, warpId, 0x00222222, title2, new d$2(this));
                    contentLayout.addView(mTitleBar);
                }
            } catch (Exception e) {
                // A failure while building the header is only printed, and setContentView still
                // runs with whatever was added.
                e.printStackTrace();
            }

            setContentView(contentLayout);
        }
        //WebView
        if (webView == null) {
            UiConfig authPageConfig = AuthHelper.getInstance(getContext()).getAuthPage();
            webView = new WebView(getContext());
            // 启用javascript
            WebSettings webSettings = webView.getSettings();
            // File and content access, saved passwords and DOM storage are off, while JavaScript
            // stays on for the terms page.
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowContentAccess(false);
            webSettings.setSavePassword(false);
            Objects.requireNonNull(authPageConfig);
            webSettings.setDomStorageEnabled(false);
            webSettings.setJavaScriptEnabled(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(webView, layoutParams);
            // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
            // handing it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        }
        super.show();
    }

}
