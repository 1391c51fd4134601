/*
 * Processes one response of the conversion status poll that Pdf2WordThread starts at index 0. If
 * the status is 200, pdfUrl is present and State is JS_Complete, it records usage, picks a temp
 * PDF path and starts the download. An unfinished job schedules the next poll two seconds later,
 * while a "转换失败" reason shows that reason and stops. Empty responses, other statuses and parse
 * errors only hide the loading indicator.
 */
package app.doclist;

import android.text.TextUtils;

import app.camera.ToastUtils;
import logging.Logs;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.yalantis.ucrop.R;

import org.json.JSONObject;

/**
 * Handles one status poll; path goes back to pollConvertStatus unchanged, and index counts the polls.
 */
public class WordStatusCallback implements HttpUtils.ResponseCallback {
    private final ImageWordOneActivity activity;
    private final int index;
    private final String path;

    public WordStatusCallback(ImageWordOneActivity activity, int index, String path) {
        this.activity = activity;
        this.index = index;
        this.path = path;
    }

    @Override
    public void onResponse(String ret, Throwable throwable) {
        // An empty or null body ends the loading; the throwable argument is not examined.
        if (!TextUtils.isEmpty(ret)) {
            LogUtils.log("getStatus result: ", ret);
            try {
                JSONObject response = new JSONObject(ret);
                Logs.debugObject("result:" + response);
                int status = response.optInt("status");
                if (status == 200) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    // pdfUrl and wordUrl are written on every 200 response, finished or not, so
                    // each poll overwrites them.
                    activity.pdfUrl = jsonObject.optString("pdfUrl");
                    String state = jsonObject.optString("State");
                    activity.wordUrl = jsonObject.optString("url");
                    // The job counts as done only when pdfUrl is non-empty and State equals
                    // JS_Complete; otherwise it is retried or failed by reason.
                    if (TextUtils.isEmpty(activity.pdfUrl) || !state.equals("JS_Complete")) {
                        String reason = jsonObject.optString("reason");
                        if (reason.equals("转换失败")) {
                            activity.hiddenLoading();
                            ToastUtils.showLongToast(activity, jsonObject.optString("reason"));
                            return;
                        }
                        // not finished yet: poll again after two seconds
                        new Thread() {
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(2000L);
                                    // index grows by one per round: the first status poll carries
                                    // 0 and the third carries 2, while path is passed on
                                    // unchanged.
                                    ImageWordOneActivity.pollConvertStatus(activity, path, index + 1);
                                } catch (InterruptedException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }.start();
                        return;
                    }
                    BaseActivity.recordConvertUsage("image2word");
                    // The file name is the current time in milliseconds plus ".pdf", so each
                    // completed conversion downloads to a new temp file.
                    activity.pdfPath = FileUtils2.getTempDirPath(System.currentTimeMillis() + ".pdf");
                    activity.startLoadingAnimation(activity.getString(R.string.downloading), 80, 99, 100);
                    activity.downloadInBackground(activity.pdfUrl, activity.pdfPath);
                } else {
                    activity.hiddenLoading();
                }
            } catch (Throwable throwable1) {
                throwable1.printStackTrace();
                activity.hiddenLoading();
            }
        } else {
            activity.hiddenLoading();
        }
    }
}
