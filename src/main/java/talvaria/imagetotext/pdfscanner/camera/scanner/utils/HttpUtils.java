/*
 * Wraps OkHttp so callers can send GET, JSON POST, form POST and multipart upload requests in one
 * call, either blocking or queued. The blocking variants return the response body as a string, or
 * null on an I/O error. The queued variants report through ResponseCallback. When an Activity is
 * given, that callback is posted to the UI thread. Every method builds its own OkHttpClient, so no
 * connection pool, timeout or header is shared between calls, and the class itself holds no state.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import app.camera.ToastUtils;

import android.app.Activity;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logging.Logs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * All members are static helpers. Nothing needs to be set up or called in any order before use.
 */
public class HttpUtils {


    /**
     * Sends json as a UTF-8 JSON POST carrying token in a "token" header. The result comes back
     * through callback, on the UI thread when activity is non-null.
     */
    public static void postJsonWithToken(final Activity activity, String url, String json, String token, final ResponseCallback callback) {
        // A null or empty token stops here, after a long toast asking the user to log in again. No
        // request is sent and callback is never invoked, so callers must not wait on it in that
        // case.
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showLongToast(activity, "请您先登录或退出后重新登录");
            return;
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // addHeader appends rather than replaces, so the server receives the token under this
        // exact lowercase name.
        requestBuilder.addHeader("token", token);
        Request request = requestBuilder.method("POST", RequestBody.create(JSON, json)).build();
        // A fresh client per call uses OkHttp's default connect, read and write timeouts, unlike
        // the 60-second blocking uploads below.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once. Both overrides run later on an OkHttp dispatcher thread, not on
        // the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call currentCall, Response response) throws IOException {
                // With no callback the body is not read at all. The response is simply dropped.
                if (callback == null) {
                    return;
                }
                String res = null;
                if (response.body() != null) {
                    // string() reads the whole body into memory and closes it. It must run here on
                    // the background thread, before posting, because the Runnable may run after
                    // the response is no longer readable.
                    res = response.body().string();
                }
                // With a null activity the callback runs directly on the OkHttp thread, so it must
                // not touch views.
                if (activity != null) {
                    final String finalRes = res;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty or null bodies are passed through here, as on the branch
                            // without an activity.
                            callback.onResponse(finalRes, null);
                        }
                    });
                } else {
                    callback.onResponse(res, null);
                }

            }

            @Override
            public void onFailure(Call currentCall, IOException e) {
                // Failures are posted like responses, so with an activity both arrive on the UI
                // thread.
                Logs.debugObject("requestCode = " + e);
                if (callback == null) {
                    return;
                }
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(null, e);
                        }
                    });
                } else {
                    callback.onResponse(null, e);
                }
            }
        });
    }


    /**
     * Receives one of two shapes. A transport failure gives (null, exception). Any HTTP reply,
     * including 4xx and 5xx, gives (body or null, null). Callers test e first and must check the
     * status meaning inside the body themselves.
     */
    public interface ResponseCallback {
        void onResponse(String response, Throwable e);
    }


    /**
     * Blocking GET with a "token" header. It must not run on the main thread. It returns the body
     * only for a 2xx status, and null for any other status or any thrown error.
     */
    public static String getWithTokenSync(String url, String token) {
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.addHeader("token", token);
        Request request = requestBuilder.get().build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            // isSuccessful covers codes 200 to 299. A 404 page or a 500 error body is therefore
            // never returned as data.
            if (response.isSuccessful()) {
                String result = null;
                if (response.body() != null) {
                    result = response.body().string();
                }
                return result;
            }
            // Only the non-2xx path closes here. On the 2xx path, string() has already consumed
            // and closed the body.
            response.close();
        } catch (Throwable throwable) {
            // 请求失败时返回 null
        }
        return null;
    }

    /**
     * 上传文件
     */
    public static String uploadFileSync(String filePath, String url, Map<String, String> args) {
        // Blocking multipart upload of one file. Each of connect, write and read has its own
        // 60-second limit, so a slow large upload fails only if one phase stalls that long, not if
        // the total exceeds it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = builder.build();

        File file = new File(filePath);

        // The body has a single part named "file", using the file's own name. The file is read
        // while the request is being written, not here.
        MultipartBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();

        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.method("POST", requestBody);
        // Entries of args become HTTP headers, not form fields. For extra form fields use
        // uploadFileWithPartsSync.
        for (Map.Entry<String, String> entry : args.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            requestBuilder.addHeader(key, value);
        }

        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        try {
            // Unlike getWithTokenSync, the body is returned whatever the status code. An
            // unreadable or missing file surfaces as an IOException during execute and ends in
            // null.
            Response response = call.execute();
            String result = null;
            if (response.body() != null) {
                result = response.body().string();
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like uploadFileSync, but requestInfo entries become extra text form parts next to the file,
     * and headInfo entries become headers. Both maps must be non-null, because they are iterated
     * directly.
     */
    public static String uploadFileWithPartsSync(String filePath, String url, Map<String, String> headInfo, Map<String, String> requestInfo) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        File file = new File(filePath);

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // Text parts follow the file part in map iteration order. For example, {"lang": "en"} adds
        // a field lang=en after "file".
        for (Map.Entry<String, String> entry : requestInfo.entrySet()) {
            bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        MultipartBody body = bodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.method("POST", body);

        // 添加头信息
        for (Map.Entry<String, String> entry : headInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            requestBuilder.addHeader(key, value);
        }
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            String result = null;
            if (response.body() != null) {
                result = response.body().string();
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * okhttp3 get 异步请求
     */
    public static void getAsync(String url, final ResponseCallback callback) {
        // A null or empty url returns silently, without invoking callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(request);

        // There is no activity here, so both callbacks run on the OkHttp background thread. UI
        // work must be posted by the caller.
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call currentCall, Response response) throws IOException {
                if (callback == null) {
                    return;
                }
                String result = null;
                if (response.body() != null) {
                    result = response.body().string();
                }
                callback.onResponse(result, null);
            }

            @Override
            public void onFailure(Call currentCall, IOException e) {
                Logs.debugObject("requestCode = " + e);
                if (callback == null) {
                    return;
                }
                callback.onResponse(null, e);
            }
        });
    }

    /**
     * okhttp3 get 异步请求，回主线程,header 添加参数
     */
    public static void getWithHeadersAsync(final Activity activity, String url, Map<String, String> headerMap, final ResponseCallback callback) {

        // GET with caller-supplied headers. It delivers like postJsonWithToken, on the UI thread
        // only when activity is non-null. headerMap may be empty but not null.
        OkHttpClient client = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        // 添加请求头
        for (String key : headerMap.keySet()) {
            // Each key is looked up again for its value. Every entry becomes one header, added in
            // the map's iteration order.
            String value = headerMap.get(key);
            requestBuilder.addHeader(key, value);
        }
        Request request = requestBuilder.get()
                .build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call currentCall, Response response) throws IOException {
                if (callback == null) {
                    return;
                }
                String result = null;
                if (response.body() != null) {
                    result = response.body().string();
                }
                if (activity != null) {
                    final String finalResult = result;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(finalResult, null);
                        }
                    });
                } else {
                    callback.onResponse(result, null);
                }

            }

            @Override
            public void onFailure(Call currentCall, IOException e) {
                Logs.debugObject("requestCode = " + e);
                if (callback == null) {
                    return;
                }
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(null, e);
                        }
                    });
                } else {
                    callback.onResponse(null, e);
                }
            }
        });
    }


    /**
     * okhttp3 get 异步请求，回主线程,参数拼在 url 上
     */
    public static void getWithParams(final Activity activity, String url, Map<String, String> params, final ResponseCallback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // An empty header map is passed, so the only difference from getWithHeadersAsync is the
        // rebuilt URL.
        getWithHeadersAsync(activity, urlBuilder.build().toString(), new java.util.HashMap<String, String>(), callback);
    }


    /**
     * Blocking GET with no extra headers. It returns the body for any status code, or null when
     * execute throws.
     */
    public static String getSync(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the read timeout is raised to 60 seconds. Connecting and writing keep the library
        // defaults.
        builder.readTimeout(60, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = builder.build();
        Request req = new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(req);
        try {
            Response response = call.execute();
            String result = null;
            if (response == null) {
                return result;
            }
            if (response.body() != null) {
                result = response.body().string();
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * okhttp3 post 异步请求，回主线程
     */
    public static void postJson(final Activity activity, String url, String json, final ResponseCallback callback) {
        // Logs the full URL and JSON payload before sending, and the raw response object on
        // arrival.
        Logs.debugObject("url:" + url + ", json:" + json);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        Request request = new Request.Builder().url(url).method("POST", RequestBody.create(mediaType, json)).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call currentCall, Response response) throws IOException {
                Logs.debugObject("onRes:" + response);
                if (callback == null) {
                    return;
                }
                String res = null;
                if (response.body() != null) {
                    res = response.body().string();
                }
                if (activity != null) {
                    final String finalRes = res;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(finalRes, null);
                        }
                    });
                } else {
                    callback.onResponse(res, null);
                }
            }

            @Override
            public void onFailure(Call currentCall, IOException e) {
                // Like the other async posts, failures reach the UI thread when there is an
                // activity.
                Logs.debugObject("onFailure:" + e.getMessage());
                if (callback == null) {
                    return;
                }
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(null, e);
                        }
                    });
                } else {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * post 表单异步请求，回主线程
     */
    public static void postFormAsync(final Activity activity, String url, Map<String, String> params, final ResponseCallback callback) {
        // Entries are encoded in map iteration order into a single
        // application/x-www-form-urlencoded body. An empty map sends an empty body.
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // add encodes each pair first, so "a b&c" becomes "a%20b%26c"; a null key or value
            // throws before any request is made.
            formBuilder.add(key, value);
        }
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        // Sets the Content-Type header explicitly, matching the type FormBody itself reports.
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        Request request = requestBuilder
                .method("POST", formBuilder.build())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // Delivers like postJson: on the UI thread when activity is non-null, and with the body
        // for any HTTP status.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call currentCall, Response response) throws IOException {
                if (callback == null) {
                    return;
                }
                String res = null;
                if (response.body() != null) {
                    res = response.body().string();
                }
                if (activity != null) {
                    final String finalRes = res;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(finalRes, null);
                        }
                    });
                } else {
                    callback.onResponse(res, null);
                }
            }

            @Override
            public void onFailure(Call currentCall, IOException e) {
                Logs.debugObject("requestCode = " + e);
                if (callback == null) {
                    return;
                }
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(null, e);
                        }
                    });
                } else {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * okhttp3 post 表单同步请求
     */

    public static String postFormSync(String url, Map<String, String> params) {
        // Blocking form POST. It must be called off the main thread, and it returns the body or
        // null on an I/O error, the same as getSync.
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Same encoding as postFormAsync.
            formBuilder.add(key, value);
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // As in getSync, only reading waits up to 60 seconds. Connect and write timeouts stay at
        // the defaults.
        builder.readTimeout(60, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .method("POST", formBuilder.build())
                .build();


        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            String result = null;
            if (response == null) {
                return result;
            }
            if (response.body() != null) {
                result = response.body().string();
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
