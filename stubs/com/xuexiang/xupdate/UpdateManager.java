// Stands in for XUpdate's UpdateManager: fetches the update JSON from the URL through the app's
// IUpdateHttpService, hands it to the parser and, when there is an update, to the prompter;
// downloads the package through the same service when the prompter asks.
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

import java.io.File;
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
        if (XUpdate.get().isGet) {
            builder.updateHttpService.asyncGet(builder.updateUrl, builder.params, callback);
        } else {
            builder.updateHttpService.asyncPost(builder.updateUrl, builder.params, callback);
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
        builder.updateHttpService.download(url, dir, fileName, callback);
    }
}
