// Stands in for XUpdate's UpdateManager: fetches the update JSON from the URL (through the app's
// IUpdateHttpService, else HttpURLConnection), hands it to the parser and, when there is an
// update, to the prompter; downloads the package when the prompter asks.
package com.xuexiang.xupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class UpdateManager implements IUpdateProxy {
    public static class Builder {
        public Context context;
        public String updateUrl;
        public Map<String, Object> params;
        public PromptEntity promptEntity = new PromptEntity();
        public IUpdateHttpService updateHttpService;
        public IUpdateParser updateParser;
        public IUpdatePrompter updatePrompter;
        public String apkCacheDir;

        public Builder(Context context) {
            this.context = context;
            params = new TreeMap<>(XUpdate.get().params);
            updateHttpService = XUpdate.get().httpService;
        }
    }

    private final Builder builder;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UpdateManager(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Context getContext() {
        return builder.context;
    }

    private void fail(final int code, final Throwable cause) {
        final OnUpdateFailureListener listener = XUpdate.get().errorListener;
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(new UpdateError(code, cause == null ? null : String.valueOf(cause.getMessage())));
                }
            });
        }
    }

    /** Starts the check. */
    public void update() {
        if (TextUtils.isEmpty(builder.updateUrl)) {
            fail(UpdateError.CHECK_NO_URL, null);
            return;
        }
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                handleJson(result);
            }

            @Override
            public void onError(Throwable throwable) {
                fail(UpdateError.CHECK_NET_REQUEST, throwable);
            }
        };
        IUpdateHttpService http = builder.updateHttpService;
        boolean get = XUpdate.get().isGet;
        if (http != null) {
            if (get) {
                http.asyncGet(builder.updateUrl, builder.params, callback);
            } else {
                http.asyncPost(builder.updateUrl, builder.params, callback);
            }
        } else {
            fetch(builder.updateUrl, builder.params, get, callback);
        }
    }

    private void handleJson(String json) {
        IUpdateParser parser = builder.updateParser;
        if (parser == null) {
            fail(UpdateError.CHECK_PARSE, null);
            return;
        }
        try {
            if (parser.isAsyncParser()) {
                parser.parseJson(json, new IUpdateParseCallback() {
                    @Override
                    public void onParseResult(UpdateEntity entity) {
                        handleEntity(entity);
                    }
                });
            } else {
                handleEntity(parser.parseJson(json));
            }
        } catch (Exception e) {
            fail(UpdateError.CHECK_PARSE, e);
        }
    }

    private void handleEntity(final UpdateEntity entity) {
        if (entity == null) {
            fail(UpdateError.CHECK_PARSE, null);
        } else if (!entity.isHasUpdate()) {
            fail(UpdateError.CHECK_NO_NEW_VERSION, null);
        } else if (builder.updatePrompter == null) {
            fail(UpdateError.PROMPT_UNKNOWN, null);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    builder.updatePrompter.showPrompt(entity, UpdateManager.this, builder.promptEntity);
                }
            });
        }
    }

    private static void fetch(final String url, final Map<String, Object> params, final boolean get,
            final IUpdateHttpService.Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder query = new StringBuilder();
                    for (Map.Entry<String, Object> e : params.entrySet()) {
                        query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                    String target = get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (!get) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(query.toString().getBytes("UTF-8"));
                        }
                    }
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            body.write(buf, 0, n);
                        }
                    }
                    callback.onSuccess(body.toString("UTF-8"));
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        }, "xupdate-check").start();
    }

    /** Downloads the update's package into the cache dir, reporting on the main thread. */
    @Override
    public void startDownload(UpdateEntity entity, final OnFileDownloadListener listener) {
        final String url = entity.getDownloadUrl();
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
        final String fileName = name.isEmpty() ? "update.apk" : name;
        final String dir = builder.apkCacheDir;
        IUpdateHttpService.DownloadCallback callback = new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                main.post(listener::onStart);
            }

            @Override
            public void onProgress(final float progress, final long total) {
                main.post(() -> listener.onProgress(progress, total));
            }

            @Override
            public void onSuccess(final File file) {
                main.post(() -> listener.onCompleted(file));
            }

            @Override
            public void onError(final Throwable throwable) {
                main.post(() -> listener.onError(throwable));
                fail(UpdateError.DOWNLOAD_FAILED, throwable);
            }
        };
        if (builder.updateHttpService != null) {
            builder.updateHttpService.download(url, dir, fileName, callback);
        } else {
            download(url, dir, fileName, callback);
        }
    }

    private static void download(final String url, final String dir, final String fileName,
            final IUpdateHttpService.DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    long total = conn.getContentLengthLong();
                    File file = new File(dir, fileName);
                    file.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                callback.onProgress(done / (float) total, total);
                            }
                        }
                    }
                    callback.onSuccess(file);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        }, "xupdate-download").start();
    }
}
