/*
 * Handles the server response for a document export. An empty body, a JSON "code" other than 200,
 * an empty "data" field or a parse error shows a network error. Otherwise "data" is used as a
 * download source on a new thread, written to "scanner.doc" in the temp directory and shared
 * through the activity before loading is hidden. The Google Play flag picks one of two download
 * routes.
 */
package app.doclist;

import android.text.TextUtils;

import app.cloudsync.SyncManager;
import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TextViewResponseCallback implements HttpUtils.ResponseCallback {
    public final TextViewActivity activity;

    public TextViewResponseCallback(TextViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result, Throwable error) {
        if (TextUtils.isEmpty(result)) {
            TextViewActivity.showNetError(activity);
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            // optInt returns 0 when "code" is missing, so a body without it counts as an error.
            if (object.optInt("code") != 200) {
                TextViewActivity.showNetError(activity);
                return;
            }

            String data = object.optString("data");
            if (TextUtils.isEmpty(data)) {
                TextViewActivity.showNetError(activity);
                return;
            }
            // Every export uses the same temp file name.
            String outPath = FileUtils2.getTempDirPath("scanner.doc");
            new Thread() {
                @Override
                public void run() {
                    // This branch calls share and hide directly on the worker thread once the
                    // download call returns.
                    if (VipConfig.isGooglePlay()) {
                        BaiduOcrUtils.downloadFile(data, outPath);
                        ArrayList<String> outputFiles = new ArrayList<>();
                        outputFiles.add(outPath);
                        activity.shareImages(outputFiles);
                        activity.hiddenLoading();
                        return;
                    }

                    boolean downloadSuccess = SyncManager.downloadFile(data, outPath);
                    if (downloadSuccess) {
                        // Sharing and hiding loading are posted to the UI thread because this code
                        // runs on the worker.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<String> outputFiles = new ArrayList<>();
                                outputFiles.add(outPath);
                                activity.shareImages(outputFiles);
                                activity.hiddenLoading();
                            }
                        });
                    }
                }
            }.start();
        } catch (Throwable throwable) {
            // Only failures in this method reach here, such as bad JSON; errors inside the started
            // thread are not seen by this catch.
            TextViewActivity.showNetError(activity);
        }
    }
}
