/*
 * Handles the server reply to a Word export from ImageListTwo. A failed reply shows the server's
 * message or a network error. On success, the file named by "data" is downloaded to a temporary
 * scanner.docx on a worker thread, then shared, and the loading indicator is hidden.
 * VipConfig.isGooglePlay() chooses the download route: BaiduOcrUtils followed by a check that the
 * file exists, or SyncManager with its boolean result. Failures on the worker thread are reported
 * through showNetErrorOnUiThread.
 */
package app.doclist;

import android.text.TextUtils;

import app.camera.ToastUtils;
import app.cloudsync.SyncManager;
import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.obmeren.publicklib.model.PubBaseActivity;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ExportResponseHandler implements HttpUtils.ResponseCallback {

    public final ImageListTwo activity;

    public ExportResponseHandler(ImageListTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, Throwable throwable) {
        // An empty or null response counts as a network error, and the throwable argument is never
        // inspected.
        if (TextUtils.isEmpty(response)) {
            ImageListTwo.showNetError(activity);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 when "code" is missing, so a reply without a code fails the same
            // way as any code other than 200.
            if (jsonObject.optInt("code") != 200) {
                PubBaseActivity baseActivity = activity;
                String message = jsonObject.optString("message");
                try {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.showShortToast(baseActivity, R.string.net_error);
                    } else {
                        ToastUtils.showShortToast(baseActivity, message);
                    }
                    // Exceptions from the toast or from hiding the loader are only logged, so they
                    // cannot escape the callback.
                    baseActivity.hiddenLoading();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return;
            }
            final String data = jsonObject.optString("data");
            if (TextUtils.isEmpty(data)) {
                ImageListTwo.showNetError(activity);
                return;
            }
            // Every export uses the same temporary name, so each new document overwrites the
            // previous one.
            final String path = FileUtils2.getTempDirPath("scanner.docx");
            new Thread() {
                @Override
                public void run() {
                    if (VipConfig.isGooglePlay()) {
                        // The old file is deleted first, so the existence check below can only
                        // succeed if this download wrote the file.
                        new File(path).delete();
                        BaiduOcrUtils.downloadFile(data, path);
                        if (!new File(path).exists()) {
                            showNetErrorOnUiThread();
                            return;
                        }
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(path);
                        activity.shareImages(arrayList);
                        try {
                            activity.hiddenLoading();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        // Only a true result from SyncManager leads to sharing, which is posted to
                        // the UI thread along with hiding the loader.
                        boolean isSuccess = SyncManager.downloadFile(data, path);
                        if (isSuccess) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    arrayList.add(path);
                                    activity.shareImages(arrayList);
                                    try {
                                        activity.hiddenLoading();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            showNetErrorOnUiThread();
                        }
                    }
                }
            }.start();
        } catch (Throwable th) {
            // Any failure while handling the reply, including a malformed JSON body, ends in the
            // same network error message.
            ImageListTwo.showNetError(activity);
        }
    }

    /**
     * Posts the network error to the UI thread, so the download thread can report failures through
     * it.
     */
    private void showNetErrorOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageListTwo.showNetError(activity);
            }
        });
    }
}
