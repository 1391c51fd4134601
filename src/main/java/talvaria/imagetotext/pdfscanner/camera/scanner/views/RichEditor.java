package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlEditorActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlEditorActivity.HtmlEditorTextListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RichEditor extends WebView {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set only in onPageFinished, and true only when the page that finished is the editor asset,
     * so any later navigation elsewhere sets it false and makes runScript wait again.
     */
    public boolean editorLoaded = false;
    public OnDecorationChangeListener decorationChangeListener;
    public OnInitialLoadListener initialLoadListener;
    public OnTextChangeListener textChangeListener;
    /**
     * Last known editor HTML, written both by setHtml and by re-callback messages from the page;
     * null until one of them runs.
     */
    public String html;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(final Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new EditorWebViewClient());
        // Loading is asynchronous, so the alignment scripts below are not run here but wait in
        // runScript's retry loop until the page has loaded.
        loadUrl("file:///android_asset/editor/editor.html");
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        // Falls back to -1 when android:gravity is absent, which hits the default case. Only
        // single exact values match: for example left|top is 3|48 = 51, which matches no case, so
        // nothing is applied.
        final int gravity = typedArray.getInt(0, -1);
        switch (gravity) {
            case Gravity.CENTER_HORIZONTAL:
                runScript("javascript:RE.setTextAlign(\"center\")");
                break;
            case Gravity.CENTER:
                runScript("javascript:RE.setVerticalAlign(\"middle\")");
                runScript("javascript:RE.setTextAlign(\"center\")");
                break;
            case Gravity.CENTER_VERTICAL:
                runScript("javascript:RE.setVerticalAlign(\"middle\")");
                break;
            case Gravity.TOP:
                runScript("javascript:RE.setVerticalAlign(\"top\")");
                break;
            case Gravity.BOTTOM:
                runScript("javascript:RE.setVerticalAlign(\"bottom\")");
                break;
            case Gravity.LEFT:
                runScript("javascript:RE.setTextAlign(\"left\")");
                break;
            case Gravity.RIGHT:
                runScript("javascript:RE.setTextAlign(\"right\")");
                break;
            default:
                break;
        }
        typedArray.recycle();

    }

    /**
     * Has no retry limit: if the editor page never finishes loading, each pending script keeps
     * reposting itself every 100 ms.
     */
    public void runScript(String script) {
        if (editorLoaded) evaluateJavascript(script, null);
        else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    runScript(script);
                }
            }, 100);
        }
    }


    @Override
    public void setBackground(Drawable background) {
        // Non-bitmap drawables are drawn into a new bitmap at their intrinsic size, with a floor
        // of 1 pixel per side for drawables that report no size (an intrinsic width of -1 becomes
        // 1).
        Bitmap bitmap;
        if (background instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) background).getBitmap();
        } else {
            int width = background.getIntrinsicWidth();
            if (width <= 0) width = 1;
            int height = background.getIntrinsicHeight();
            if (height <= 0) height = 1;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            background.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            background.draw(canvas);
        }
        String encodedImage = BitmapBase64Encoder.encode(bitmap);
        // Only the temporary bitmap made above is recycled; a BitmapDrawable's own bitmap still
        // belongs to that drawable.
        if (!(background instanceof BitmapDrawable)) bitmap.recycle();
        runScript("javascript:RE.setBackgroundImage('url(data:image/png;base64," + encodedImage + ")');");
    }

    public void setBackground(String url) {
        // The URL is placed as-is inside a single-quoted JavaScript string.
        runScript("javascript:RE.setBackgroundImage('url(" + url + ")');");
    }

    @Override
    public void setBackgroundColor(int color) {
        // The editor background colour is applied to the WebView itself rather than sent to the
        // page.
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resid);
        String encodedImage = BitmapBase64Encoder.encode(bitmap);
        bitmap.recycle();
        runScript("javascript:RE.setBackgroundImage('url(data:image/png;base64," + encodedImage + ")');");
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setEditorFontColor(int color) {
        // toHexColor drops the alpha byte, so transparency in the colour is not passed to the
        // page.
        runScript("javascript:RE.setBaseTextColor('" + toHexColor(color) + "');");
    }

    public void setEditorFontSize(int pixelSize) {
        runScript("javascript:RE.setBaseFontSize('" + pixelSize + "px');");
    }

    public void setEditorHeight(int pixelHeight) {
        runScript("javascript:RE.setHeight('" + pixelHeight + "px');");
    }

    public void setEditorWidth(int px) {
        runScript("javascript:RE.setWidth('" + px + "px');");
    }

    public void setFontSize(int fontSize) {
        // Values outside 1 to 7 are only logged; the script is still sent with the given value.
        if (fontSize > 7 || fontSize < 1) {
            Log.e("RichEditor", "Font size should have a value between 1-7:" + fontSize);
        }
        runScript("javascript:RE.setFontSize('" + fontSize + "');");
    }

    public void setHeading(int heading) {
        runScript("javascript:RE.setHeading('" + heading + "');");
    }

    public void setHtml(String html) {
        if (html == null) {
            html = "";
        }
        try {
            // The HTML is URL-encoded so quotes and line breaks in the content cannot end the
            // JavaScript string literal early.
            runScript("javascript:RE.setHtml('" + URLEncoder.encode(html, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            // No handling
        }
        // Keeps the unencoded text, with null stored as an empty string.
        this.html = html;
    }

    public void setInputEnabled(Boolean inputEnabled) {
        runScript("javascript:RE.setInputEnabled(" + inputEnabled + ")");
    }

    public void setOnDecorationChangeListener(OnDecorationChangeListener listener) {
        decorationChangeListener = listener;
    }

    public void setOnInitialLoadListener(OnInitialLoadListener listener) {
        initialLoadListener = listener;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding is applied twice over: to the view through super and to the page content as CSS
        // pixel values.
        runScript("javascript:RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '" + bottom + "px');");
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // Start and end are passed as left and right whatever the layout direction.
        setPadding(start, top, end, bottom);
    }

    public void setPlaceholder(String placeholder) {
        // escape so quotes in the text cannot break out of the JS string literal
        String escaped = placeholder == null ? null : placeholder.replace("\\", "\\\\").replace("'", "\\'");
        runScript("javascript:RE.setPlaceholder('" + escaped + "');");
    }

    public void setShowCode(boolean showCode) {
        runScript("javascript:RE.setShowCode(" + ((showCode) ? ("true") : ("false")) + ");");
    }

    public void setTextBackgroundColor(int color) {
        // Both scripts go through runScript, so prepareInsert is queued before the colour command
        // and runs first once the page is ready.
        runScript("javascript:RE.prepareInsert();");
        runScript("javascript:RE.setTextBackgroundColor('" + toHexColor(color) + "');");
    }

    public void setTextColor(int color) {
        runScript("javascript:RE.prepareInsert();");
        runScript("javascript:RE.setTextColor('" + toHexColor(color) + "');");
    }

    public final String toHexColor(int color) {
        // Keeps the low 24 bits as six upper-case hex digits, for example 0xFF336699 becomes
        // "#336699".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    public String getHtml() {
        return html;
    }

    public class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            editorLoaded = url.equalsIgnoreCase("file:///android_asset/editor/editor.html");
            if (initialLoadListener != null) {
                initialLoadListener.onEditorLoaded(editorLoaded);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL starting with "http", https included, is handed to an external ACTION_VIEW
            // activity and is never loaded inside the editor.
            if (url.substring(0, 4).equals("http")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                getContext().startActivity(intent);
                return true;
            }
            String decode;
            try {
                // The decoded copy supplies the message payloads, while the prefix checks below
                // are made against the raw URL.
                decode = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return false;
            }
            if (TextUtils.indexOf(url, "re-callback://") == 0) {
                RichEditor.this.html = decode.replaceFirst("re-callback://", "");
                if (textChangeListener != null) {
                    // The text-change listener is cast to HtmlEditorTextListener so that the
                    // activity holding the undo history can be reached.
                    HtmlEditorActivity activity = ((HtmlEditorTextListener) textChangeListener).activity;
                    // When historyChanged is true, this callback only clears the flag and records
                    // no history entry.
                    if (!activity.historyChanged) {
                        // drop the redo entries after the current position before recording the new state
                        int index = activity.historyIndex;
                        // Removes every entry after historyIndex before the new state is appended.
                        // For example, with 5 entries and historyIndex 2, entries are removed at
                        // index 3 until 3 remain; the add then makes 4 and historyIndex becomes 3.
                        while (true) {
                            index++;
                            if (index >= activity.historyList.size()) {
                                break;
                            }
                            activity.historyList.remove(index);
                            index--;
                        }
                        activity.historyList.add(html);
                        activity.historyIndex = activity.historyList.size() - 1;
                        activity.updateUndoRedoIcons();
                        return true;
                    }
                    activity.historyChanged = false;
                }
                return true;
            } else if (TextUtils.indexOf(url, "re-state://") == 0) {
                // The state list is upper-cased so it can be matched against the Type constant
                // names.
                String stateUpperCase = decode.replaceFirst("re-state://", "").toUpperCase(Locale.ENGLISH);
                ArrayList<Type> types = new ArrayList<>();
                for (Type type : Type.values()) {
                    // ORDEREDLIST is a substring of UNORDEREDLIST, so UNORDEREDLIST is stripped
                    // before checking ORDEREDLIST. For example, "BOLD,UNORDEREDLIST" yields BOLD
                    // and UNORDEREDLIST but not ORDEREDLIST.
                    String state = type == Type.ORDEREDLIST ? stateUpperCase.replace(Type.UNORDEREDLIST.name(), "") : stateUpperCase;
                    if (TextUtils.indexOf(state, type.name()) != -1) {
                        types.add(type);
                    }
                }
                if (decorationChangeListener != null) {
                    decorationChangeListener.onDecorationChanged(stateUpperCase, types);
                }
                return true;
            }
            // Any URL that is neither http nor an editor message gets the default WebView
            // handling.
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String remove = request.getUrl().toString();
            if (remove.startsWith("file:///")) {
                try {
                    return new WebResourceResponse("image/jpeg", "UTF-8", new FileInputStream(remove.replace("file://", "")));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    public interface OnInitialLoadListener {
        public void onEditorLoaded(boolean editorLoaded);
    }

    public interface OnDecorationChangeListener {

        /**
         * The text argument is the whole upper-cased state string; the list holds every Type whose
         * name appears in it.
         */
        void onDecorationChanged(String text, List<Type> types);
    }

    /**
     * Declares no methods; the client reaches the activity only by casting this listener to
     * HtmlEditorTextListener.
     */
    public interface OnTextChangeListener {

    }

    /**
     * The names are matched as substrings of the upper-cased state string from the page, so each
     * name must match the page's state token letter for letter.
     */
    public enum Type {
        BOLD, ITALIC, SUBSCRIPT, SUPERSCRIPT, STRIKETHROUGH, UNDERLINE, H1, H2, H3, H4, H5, H6, ORDEREDLIST, UNORDEREDLIST, JUSTIFYCENTER, JUSTIFYFULL, JUSTUFYLEFT, JUSTIFYRIGHT
    }
}
