/*
 * Translates the text in the source field into a chosen language by posting it as a signed form to
 * a translation endpoint, then writes the returned pieces into the result field. onCreate fills
 * the source field from the shared param map, restores the saved from and to codes from
 * preferences, and calls loadLanguages to turn those codes into display names from a cached
 * language list. Clicks open the two language pickers, swap the pair, copy either field, or call
 * translate. translate sends the request from a background thread and gets the reply back through
 * a Handler, and the loading flag allows only one request at a time.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.LogUtils;
import app.doclist.TransLangSelectListener;
import app.doclist.TransLanguageListener;

import app.camera.FileOpenUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ui.popup.PopupListDialog;

import app.keys.ChannelKeys;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextTransActivity extends BaseActivity implements View.OnClickListener {

    public EditText sourceEdit;
    public EditText resultEdit;

    /**
     * Holds the parsed language list, or null if the cache never parsed; each click branch that
     * reads it checks for null first. Each entry holds a "value" code and a display name stored
     * under the key named by the R.string.lang_key resource.
     */
    public JSONArray languages = null;
    /**
     * These codes are sent as the from and to parameters. onCreate replaces the defaults with any
     * saved preferences, and the swap button exchanges them.
     */
    public String fromLang = "auto";
    public String toLang = "zh";
    /**
     * Set from the "auto" intent extra; when it is true, onCreate starts a translation without
     * waiting for a tap.
     */
    public boolean autoTranslate;

    /**
     * Scans every entry and sets the from or to label to the display name of the entry whose value
     * equals fromLang or toLang. If no entry matches, the label keeps whatever onCreate set, such
     * as a raw saved code. If parsing fails, the exception is printed and languages keeps its
     * previous value.
     */
    public final void loadLanguages() {
        String langString = FileUtils2.readFileText(PubDevice.getPath("text_cache/langlist"));
        try {
            languages = new JSONArray(langString);
            for (int i = 0; i < languages.length(); i++) {
                JSONObject object = languages.getJSONObject(i);
                if (object.getString("value").equals(fromLang)) {
                    TextView fromView = findViewById(com.jiujin.shijuan.cuoti.R.id.a8x);
                    fromView.setText(object.getString(getString(R.string.lang_key)));
                }
                if (object.getString("value").equals(toLang)) {
                    TextView toView = findViewById(com.jiujin.shijuan.cuoti.R.id.a9d);
                    toView.setText(object.getString(getString(R.string.lang_key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set before a request starts and cleared only in the Handler, so a tap on translate while a
     * reply is pending does nothing.
     */
    public boolean loading;

    public final void translate(String from, String to) {
        if (loading) return;
        loading = true;
        showLoading();
        // The Handler is built on the thread that calls translate, which is the UI thread from
        // onClick or onCreate, so handleMessage may touch views. The background callback only
        // passes it the raw reply string.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                // The flag is cleared and loading is hidden before the null check, so a null reply
                // still releases the guard.
                loading = false;
                hiddenLoading();
                String result = (String) msg.obj;
                LogUtils.log("trans result:", result);
                if (result == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without trans_result leaves the result field unchanged. Each entry's
                    // dst is appended with a newline after it, so the entries "a" and "b" give
                    // "a\nb\n".
                    if (jsonObject.has("trans_result")) {
                        JSONArray results = jsonObject.getJSONArray("trans_result");
                        String resultText = "";
                        for (int i = 0; i < results.length(); i++) {
                            resultText += results.getJSONObject(i).getString("dst");
                            resultText += "\n";
                        }
                        resultEdit.setText(resultText);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        final Map<String, String> params = new HashMap<String, String>();
        String text = sourceEdit.getText().toString();
        // Empty or null text is sent as an empty q.
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else {
            try {
                // Before URL-decoding, a % that is not followed by two hex digits becomes %25 and
                // each + becomes %2B, so literal percent and plus signs survive. For example, "50%
                // a+b" becomes "50%25 a%2Bb" and decodes back to "50% a+b", while an existing
                // "%41" decodes to "A". If decoding throws, the error is logged and text keeps its
                // escaped form.
                text = text.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                text = text.replaceAll("\\+", "%2B");
                text = URLDecoder.decode(text, "UTF-8");
            } catch (Throwable t) {
                Logs.errorWithThrowable(t,  t.getMessage());
            }
        }

        params.put("q", text);
        params.put("from", from);
        params.put("to", to);
        String appKey = ChannelKeys.accessKey;

        params.put("appid", "YOUR_BAIDU_APP_ID");
        // The salt is the current time in whole seconds, so 1700000000123 ms gives "1700000000".
        // The same string goes into the signed value, so the salt and the signature always match.
        params.put("salt", "" + System.currentTimeMillis() / 1000);

        // sign = md5(appid + q + salt + secret key)
        String sourceTemp = params.get("appid") + params.get("q") + params.get("salt") + "YOUR_BAIDU_SECRET_KEY";

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(sourceTemp.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Produces the 16-byte hash of appid, q, salt and key joined in that order.
        byte[] md5Bytes = md5.digest();
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Each byte is masked to 0..255 and written as two lowercase hex digits, with a
            // leading zero for single digits. Byte 0x0a gives "0a" and byte -1 gives "ff", so 16
            // bytes give a 32-character sign.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (Integer.toHexString(val).length() == 1)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }

        params.put("sign", hexValue.toString());

        // The thread only starts the asynchronous post. Whatever result string reaches the
        // callback is forwarded as Message.obj to the UI-thread Handler.
        Thread thread = new Thread() {
            @Override
            public void run() {
                HttpUtils.postFormAsync(TextTransActivity.this, com.obmeren.publicklib.model.PubApi.HOST + "/api/trans/vip/translate", params, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onResponse(String result, Throwable error) {

                        Message msg = new Message();
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                });
            }
        };
        thread.start();

    }

    /**
     * Each button is tested by a separate if, not else-if, so the branches do not depend on each
     * other.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }

        // The from picker lists every display name, including the first entry. The popup is
        // anchored at the button's horizontal centre and at the vertical centre of the button's
        // parent.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.hl && languages != null) {
            try {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < languages.length(); i++) {
                    list.add(languages.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View targetView = findViewById(com.jiujin.shijuan.cuoti.R.id.hl);
                int x = targetView.getLeft() + targetView.getWidth() / 2;
                int y = ((View)targetView.getParent()).getTop() + ((View)targetView.getParent()).getHeight() / 2;
                PopupListDialog dialog = new PopupListDialog(this, list, x, y);
                dialog.listener = new TransLangSelectListener(this);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The loop starts at index 1, so the to picker never offers the first entry.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.jl && languages != null) {
            try {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 1; i < languages.length(); i++) {
                    list.add(languages.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View targetView = findViewById(com.jiujin.shijuan.cuoti.R.id.jl);
                int x = targetView.getLeft() + targetView.getWidth() / 2;
                int y = ((View)targetView.getParent()).getTop() + ((View)targetView.getParent()).getHeight() / 2;
                PopupListDialog dialog = new PopupListDialog(this, list, x, y);
                dialog.listener = new TransLanguageListener(this);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Before swapping, a side equal to the first entry's value is replaced by the second
        // entry's value. For example, with first value A and second value B, from=A and to=C
        // becomes from=B, and after the swap from=C and to=B. The labels are then refreshed and a
        // new translation starts.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.i1 && languages != null) {
            try {
                if (fromLang.equals(languages.getJSONObject(0).getString("value"))) {
                    fromLang = languages.getJSONObject(1).getString("value");
                }
                if (toLang.equals(languages.getJSONObject(0).getString("value"))) {
                    toLang = languages.getJSONObject(1).getString("value");
                }
                String temp = fromLang;
                fromLang = toLang;
                toLang = temp;
                loadLanguages();
                translate(fromLang, toLang);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Copies the source text to the clipboard; the next branch does the same for the result
        // text.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.f8) {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip =
                    android.content.ClipData.newPlainText("Label", sourceEdit.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }

        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.f_) {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip =
                    android.content.ClipData.newPlainText("Label", resultEdit.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }

        // Translates again with the current pair; an empty source still sends a request with an
        // empty q.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fn) {
            translate(fromLang, toLang);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.bh);
        TextView titleView = findViewById(R.id.text_title);
        titleView.setText(R.string.text_trans);

        // The caller puts the text under "text_trans_original" in the shared param map before
        // starting this activity. It is not passed in the intent.
        String sourceText = (String) MainActivity.getParamMap(this).get("text_trans_original");

        Intent intent = getIntent();
        autoTranslate = intent.getBooleanExtra("auto", false);

        sourceEdit = findViewById(com.jiujin.shijuan.cuoti.R.id.tf);
        resultEdit = findViewById(com.jiujin.shijuan.cuoti.R.id.tl);
        sourceEdit.setText(sourceText);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hl).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jl).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i1).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.f8).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.f_).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fn).setOnClickListener(this);

        // The saved codes replace the defaults and are shown raw at first. loadLanguages runs
        // after this so it can replace them with display names when an entry matches.
        String fromSaved = FileOpenUtils.getInstance(this).prefs.getString("_key_trans_lang_from", "");
        String toSaved = FileOpenUtils.getInstance(this).prefs.getString("_key_trans_lang_to", "");
        if (!fromSaved.isEmpty()) {
            fromLang = fromSaved;
            TextView fromView = findViewById(com.jiujin.shijuan.cuoti.R.id.a8x);
            fromView.setText(fromSaved);
        }

        if (!toSaved.isEmpty()) {
            toLang = toSaved;
            TextView toView = findViewById(com.jiujin.shijuan.cuoti.R.id.a9d);
            toView.setText(toSaved);
        }

        loadLanguages();

        // Runs only after the codes are restored and the labels filled, so the automatic request
        // uses the saved pair.
        if (autoTranslate) {
            translate(fromLang, toLang);
        }
    }

}
