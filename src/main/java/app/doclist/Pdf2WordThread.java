package app.doclist;

import app.camera.ApiEndpoints;
import app.camera.ToastUtils;
import logging.Logs;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the PDF at path for word conversion, then hands the returned data to pollConvertStatus as step 0.
 */
public class Pdf2WordThread extends Thread {

    private final ImageWordOneActivity activity;
    private final String path;

    public Pdf2WordThread(ImageWordOneActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public void run() {
        super.run();

        // result stays empty unless the reply has code 200; a null reply, another code or bad JSON
        // all leave it empty.
        String result = "";
        String path = this.path;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserResultData.getToken());
        params.put("isforceIdentify", "1");
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("isNeedPdf", "true");
        params2.put("fileType", "pdf");
        String ret = HttpUtils.uploadFileWithPartsSync(path, ApiEndpoints.PDF_TO_WORD_URL, params, params2);
        if (ret != null) {
            try {
                JSONObject json = new JSONObject(ret);
                int code = json.getInt("code");
                if (code == 200) {
                    result = json.getString("data");
                    Logs.debugObject("转Wrod结果:" + result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A failed or refused upload ends the loading with the failure toast, as no poll follows.
        if (TextUtils.isEmpty(result)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.loadingTimer != null) {
                        activity.loadingTimer.cancel();
                    }
                    activity.hiddenLoading();
                    ToastUtils.showLongToast(activity, R.string.convert_fail);
                }
            });
            return;
        }
        // The progress step to converting is posted to the UI thread once the upload succeeded.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startLoadingAnimation(activity.getString(R.string.str_converting), 30, 80, 200);
            }
        });
        // Polling starts with the key the upload returned.
        if (!TextUtils.isEmpty(result)) {
            LogUtils.log("pdf2Word result: ", result);
            ImageWordOneActivity.pollConvertStatus(activity, result, 0);
        }
    }
}
