// Stands in for the Tiny image compression library (com.zxy.tiny): entry point and options.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Tiny {

    private static final Tiny instance = new Tiny();
    private Application application;

    public static class FileCompressOptions {
        /** JPEG/WEBP quality, 0-100. */
        public int quality = 76;
        /** Target size in KB; 0 keeps the quality as given. */
        public int size;
        /** Keeps the pixel size; otherwise the long side is brought down to 1920. */
        public boolean isKeepSampling;
        /** Deletes the source after a successful compression. */
        public boolean isDeleteOldFile;
        /** Size in KB under which the caller skips a file. */
        public int ignoreBy;
        /** Output file, or the folder for the outputs. */
        public String outFilePath;
        /** Writes over the source. */
        public boolean overrideSource;
        /** Copies the source's main EXIF tags into a JPEG output. */
        public boolean isKeepExif;
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    public static Tiny getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public CompressEngine source(File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        return new CompressEngine(files);
    }

    public CompressEngine source(List<String> paths) {
        List<File> files = new ArrayList<>();
        for (String path : paths) files.add(new File(path));
        return new CompressEngine(files);
    }
}
