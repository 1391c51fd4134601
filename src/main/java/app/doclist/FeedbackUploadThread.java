/*
 * Sends user feedback on a background thread. run() posts the given file paths and form fields as
 * one multipart request to the suggestion endpoint and logs the reply. It then switches to the UI
 * thread to close the loading indicator, and either reports failure or reports success and closes
 * the feedback screen. The upload blocks, so start() must be used rather than run() to keep it off
 * the main thread.
 */
package app.doclist;

import app.camera.ApiEndpoints;
import app.camera.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class FeedbackUploadThread extends Thread {

    public final FeedbackActivity activity;
    public final List files;
    public final Map params;

    public FeedbackUploadThread(FeedbackActivity activity, List files, Map params) {
        this.activity = activity;
        this.files = files;
        this.params = params;
    }

    @Override
    public void run() {
        String response = null;
        response = uploadFile(files, ApiEndpoints.MEMBER_SUGGEST_ADD_URL, params);
        // Success only means a response body was read, so a non-2xx reply that has a body still
        // counts. An I/O error or a missing body leaves response null.
        final boolean success = response != null;
        if (response != null) {
            LogUtils.log("addFeedback: ", response);
        }

        // 回到主线程处理UI更新
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hiddenLoading();
                if (!success) {
                    ToastUtils.showShortToast(activity, "提交失败");
                    return;
                }
                ToastUtils.showShortToast(activity, "提交成功");
                activity.finish();
            }
        });
    }

    /**
     * Builds a client with 60-second connect, write and read limits. Every path is added as a part
     * under the same field name "file", named after the file itself, and each parameter is added
     * as a text field. The request then runs synchronously, and the body text or null is returned.
     */
    private static String uploadFile(List paths, String url, Map params) {
        Call call = null;
        String content = null;

        MultipartBody.Builder multiBuild = new MultipartBody.Builder();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        for (int i = 0; i < paths.size(); i++) {
            File uploadFile = new File((String) paths.get(i));
            String fileName = uploadFile.getName();
            MediaType fileBize = MediaType.parse("multipart/form-data");
            multiBuild.addFormDataPart("file", fileName, RequestBody.create(fileBize, uploadFile));
        }

        // Keys and values must be Strings; because the cast is unchecked, any other type fails
        // only when its entry is used here.
        for (Map.Entry<String, String> entry:((Map<String, String>) params).entrySet()) {
            multiBuild.addFormDataPart(entry.getKey(), entry.getValue());
        }

        MultipartBody requestBody = multiBuild.build();
        Request.Builder requestBuild = new Request.Builder();
        requestBuild.url(url);
        requestBuild.method("POST", requestBody);

        Request request = requestBuild.build();
        call = client.newCall(request);
        try {
            ResponseBody content1 = call.execute().body();
            if (content1 != null) {
                content = content1.string();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}
