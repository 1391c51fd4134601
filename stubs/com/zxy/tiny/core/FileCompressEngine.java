// Stands in for Tiny's FileCompressEngine (com.zxy.tiny): compresses one image file to the options' quality and size.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileCompressEngine {
    private final File source;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    public FileCompressEngine(File source) {
        this.source = source;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        if (options != null) this.options = options;
        return this;
    }

    public FileResult compressSync() {
        return compress(source, options, null);
    }

    /** Compresses source; a folder given as outFilePath (or outDir) receives "<name>_tiny.<ext>". */
    static FileResult compress(File source, Tiny.FileCompressOptions o, File outDir) {
        FileResult result = new FileResult();
        try {
            BitmapFactory.Options bo = new BitmapFactory.Options();
            bo.inPreferredConfig = o.config != null ? o.config : Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), bo);
            if (bitmap == null) throw new IOException("not an image: " + source);
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (!o.isKeepSampling && longSide > 1920) bitmap = scale(bitmap, 1920f / longSide);
            Bitmap.CompressFormat format = o.compressFormat != null ? o.compressFormat : Bitmap.CompressFormat.JPEG;
            int quality = Math.max(0, Math.min(100, o.quality));
            byte[] bytes = encode(bitmap, format, quality);
            // a target size: lower the quality, then the pixel size, until it fits
            while (o.size > 0 && bytes.length > o.size * 1024L) {
                if (format != Bitmap.CompressFormat.PNG && quality > 10) {
                    quality -= 10;
                } else if (Math.min(bitmap.getWidth(), bitmap.getHeight()) > 64) {
                    bitmap = scale(bitmap, 0.8f);
                } else {
                    break;
                }
                bytes = encode(bitmap, format, quality);
            }
            File out = output(source, o, outDir, format);
            File parent = out.getParentFile();
            if (parent != null) parent.mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                os.write(bytes);
            }
            if (o.isKeepExif && format == Bitmap.CompressFormat.JPEG) copyExif(source, out);
            if (o.isDeleteOldFile && !out.equals(source)) source.delete();
            result.success = true;
            result.outfile = out.getAbsolutePath();
        } catch (Exception e) {
            result.success = false;
            result.throwable = e;
        }
        return result;
    }

    private static void copyExif(File from, File to) throws IOException {
        ExifInterface in = new ExifInterface(from.getAbsolutePath());
        ExifInterface ex = new ExifInterface(to.getAbsolutePath());
        for (String tag : new String[]{ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
                ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
                ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF}) {
            String v = in.getAttribute(tag);
            if (v != null) ex.setAttribute(tag, v);
        }
        ex.saveAttributes();
    }

    private static File output(File source, Tiny.FileCompressOptions o, File outDir, Bitmap.CompressFormat format) {
        if (o.overrideSource) return source;
        if (outDir == null && o.outFilePath != null && !o.outFilePath.isEmpty()) {
            File f = new File(o.outFilePath);
            if (!f.isDirectory()) return f;
            outDir = f;
        }
        if (outDir == null) outDir = source.getParentFile();
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        return new File(outDir, name + "_tiny" + ext);
    }

    private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, bos);
        return bos.toByteArray();
    }

    private static Bitmap scale(Bitmap bitmap, float s) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)), Math.max(1, Math.round(bitmap.getHeight() * s)), true);
    }
}
