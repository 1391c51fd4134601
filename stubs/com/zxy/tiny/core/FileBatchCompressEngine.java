// Stands in for Tiny's FileBatchCompressEngine (com.zxy.tiny): compresses several files in the background and reports on the main thread.
package com.zxy.tiny.core;

import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.common.FileResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBatchCompressEngine {
    private final List<File> sources;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    public FileBatchCompressEngine(List<File> sources) {
        this.sources = sources;
    }

    public FileBatchCompressEngine withOptions(Tiny.FileCompressOptions options) {
        if (options != null) this.options = options;
        return this;
    }

    /** All files or none: the first failure is reported with its cause. */
    public void batchCompress(FileBatchCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File dir = options.outFilePath != null && !options.overrideSource ? new File(options.outFilePath) : null;
            if (dir != null) dir.mkdirs();
            ArrayList<String> outs = new ArrayList<>();
            Throwable error = null;
            for (File source : sources) {
                FileResult r = FileCompressEngine.compress(source, options, dir);
                if (!r.success) {
                    error = r.throwable;
                    break;
                }
                outs.add(r.outfile);
            }
            boolean success = error == null;
            Throwable t = error;
            main.post(() -> callback.onBatchCompressed(success, outs, t));
        }).start();
    }
}
