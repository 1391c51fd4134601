/*
 * When its message arrives, hides TextViewActivity's loading and opens a DialogShareText whose two
 * actions are defined here. The primary action shares the single image at imagePath. The secondary
 * action encodes textContent and submits it through LoginApi with a TextViewResponseCallback,
 * showing loading in the meantime. The message contents are ignored, so any message opens the
 * dialog.
 */
package app.doclist;

import app.camera.ToastUtils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareText;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.LoginApi;

import com.yalantis.ucrop.R;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 关闭 Loading 并弹出文本分享对话框的 Handler。
 */
public class ShareTextHandler2 extends Handler {

    private final TextViewActivity activity;
    private final String imagePath;
    private final String textContent;

    public ShareTextHandler2(TextViewActivity activity, String imagePath, String textContent) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.textContent = textContent;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        DialogShareText dialog = new DialogShareText(activity);
        dialog.listener = new DialogShareText.ShareTextListener() {
            @Override
            public void onSecondaryAction() {
                activity.showLoading();
                String encoded = CommonUtils.encodeText(textContent);
                // An empty or null encoding counts as a network error: no request is made, so the
                // toast is shown and loading is hidden here.
                if (TextUtils.isEmpty(encoded)) {
                    ToastUtils.showShortToast(activity, R.string.net_error);
                    activity.hiddenLoading();
                } else {
                    try {
                        // From here, the response is handled by TextViewResponseCallback; if
                        // submitText throws JSONException, only the stack trace is printed.
                        LoginApi.submitText(activity, encoded,
                                new TextViewResponseCallback(activity));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPrimaryAction() {
                ArrayList<String> imageList = new ArrayList<>();
                // The list holds only imagePath, so shareImages receives exactly one entry.
                imageList.add(imagePath);
                activity.shareImages(imageList);
            }
        };
        dialog.show();
    }
}
