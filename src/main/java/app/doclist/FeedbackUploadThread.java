package app.doclist;

import app.camera.ApiEndpoints;
import app.camera.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OooO0o_2;
import okhttp3.o00Oo0_2;
import okhttp3.o00Ooo_2;
import okhttp3.o00oO0o_2;
import okhttp3.o0Oo0oo_2$OooO00o;
import okhttp3.oo000o_2;

/**
 * Posts the feedback files and form fields off the main thread, then closes the screen.
 */
public class FeedbackUploadThread extends Thread {

    public final FeedbackActivity activity;
    /**
     * Each entry must be a String file path.
     */
    public final List files;
    /**
     * Keys and values must be Strings; they are cast when the form is built.
     */
    public final Map params;

    public FeedbackUploadThread(FeedbackActivity activity, List files, Map params) {
        this.activity = activity;
        this.files = files;
        this.params = params;
    }

    @Override
    public void run() {
        String response = null;
        // This is a blocking network call, which is why it runs on this thread.
        response = uploadFile(files, ApiEndpoints.MEMBER_SUGGEST_ADD_URL, params);
        if (response != null) {
            LogUtils.log("addFeedback: ", response);
        }

        // 回到主线程处理UI更新
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hiddenLoading();
                ToastUtils.showShortToast(activity, "提交成功");
                activity.finish();
            }
        });
    }

    /**
     * Returns null when the request throws an IOException or has no body.
     */
    private static String uploadFile(List paths, String url, Map params) {
        OooO0o_2 call = null;
        String content = null;

        o00Ooo_2.OooO00o_2 multiBuild = new o00Ooo_2.OooO00o_2();

        oo000o_2.OooO0O0_2 builder = new oo000o_2.OooO0O0_2();
        builder.OooO00o(60, TimeUnit.SECONDS);
        builder.OooO0OO(60, TimeUnit.SECONDS);
        builder.OooO0O0(60, TimeUnit.SECONDS);
        oo000o_2 client = new oo000o_2(builder);
        // Every file becomes its own part under the same field name "file".
        for (int i = 0; i < paths.size(); i++) {
            File uploadFile = new File((String) paths.get(i));
            String fileName = uploadFile.getName();
            o00Oo0_2 fileBize = o00Oo0_2.OooO0OO("multipart/form-data");
            multiBuild.OooO0O0("file", fileName, new o0Oo0oo_2$OooO00o(fileBize, uploadFile));
        }

        for (Map.Entry<String, String> entry:((Map<String, String>) params).entrySet()) {
            multiBuild.OooO00o(entry.getKey(), entry.getValue());
        }

        o00Ooo_2 requestBody = multiBuild.OooO0Oo();
        okhttp3.o0ooOOo_2.OooO00o_2 requestBuild = new okhttp3.o0ooOOo_2.OooO00o_2();
        requestBuild.OooO0oo(url);
        requestBuild.OooO0o("POST", requestBody);

        okhttp3.o0ooOOo_2 request = requestBuild.OooO00o();
        call = client.OooO00o(request);
        // execute() waits for the whole response before returning.
        try {
            okhttp3.o0O0O00_2 content1 = ((o00oO0o_2) call).execute().OooO0oo;
            if (content1 != null) {
                content = content1.OooOoo();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}
