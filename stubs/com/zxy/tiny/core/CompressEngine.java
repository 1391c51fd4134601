// Stands in for Tiny's CompressEngine (com.zxy.tiny): the sources, compressed one by one or as a batch.
package com.zxy.tiny.core;

import java.io.File;
import java.util.List;

public class CompressEngine {
    public final List<File> sources;

    public CompressEngine(List<File> sources) {
        this.sources = sources;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine(sources.get(0));
    }

    public FileBatchCompressEngine batchAsFile() {
        return new FileBatchCompressEngine(sources);
    }
}
