/*
 * Receives the outcome of a Tiny batch compression for PicCompressActivity. Loading is hidden in
 * every case. On success it opens the result screen, inserts a MediaStore row for each result file
 * that exists, works out a MIME type for every path by its extension, and hands all paths and
 * types to one MediaScannerConnection. On failure nothing else happens and error is not used.
 */
package app.doclist;

import app.permission.FileExistence;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.core.Oooo0_2;
import com.zxy.tiny.core.o00O0O_2;
import com.zxy.tiny.core.o0OoOo0_2;

import java.io.File;
import java.util.ArrayList;

/**
 * 批量压缩完成后的媒体扫描回调。
 * 压缩完成后：关闭 Loading；成功时跳转结果页、写入媒体库并触发媒体扫描。
 */
public class MediaScanCallback implements FileBatchCallback {

    private final PicCompressActivity activity;

    public MediaScanCallback(PicCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBatchCompressed(boolean success, ArrayList<String> resultPaths, Throwable error) {
        Log.d("batchCompress", "isSuccess： " + success);
        activity.hiddenLoading();
        if (success) {
            activity.openResultActivity(resultPaths);

            // The application context from Tiny backs both the content resolver and the scanner,
            // so neither of them holds the activity.
            Context context = Tiny.getInstance().getApplication();
            // Both arrays get one slot per result path: mimeTypes is filled by index inside the
            // loop, and photoPaths is filled by toArray after it.
            String[] photoPaths = new String[resultPaths.size()];
            String[] mimeTypes = new String[resultPaths.size()];
            Integer orientation = 0;

            for (int i2 = 0; i2 < resultPaths.size(); i2++) {
                String imgPath = resultPaths.get(i2);
                long createTime = System.currentTimeMillis();

                // Paths that fail FileExistence.exists2 get no MediaStore row, but they still get
                // a MIME type and are still scanned.
                if (FileExistence.exists2(imgPath)) {
                    if (createTime <= 0) {
                        createTime = System.currentTimeMillis();
                    }

                    ContentValues values = new ContentValues();
                    File file = new File(imgPath);
                    long now = createTime <= 0 ? System.currentTimeMillis() : createTime;
                    values.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
                    values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, Long.valueOf(now));
                    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, Long.valueOf(now));
                    // From Android 10 the media store refuses a written _data path.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                    }
                    // SIZE is read from the file on disk, so it reflects the compressed output.
                    values.put(MediaStore.Images.ImageColumns.SIZE, Long.valueOf(file.length()));
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(createTime));
                    values.put(MediaStore.Images.Media.ORIENTATION, orientation);
                    values.put(MediaStore.Images.Media.ORIENTATION, orientation);

                    String mimeType;
                    // Matching uses endsWith on the lowercased path without a dot, e.g. /a/b.JPEG
                    // gives image/jpeg and /a/b.png gives image/png; any other ending, such as
                    // .webp, falls back to image/jpeg.
                    String lower = imgPath.toLowerCase();
                    if (lower.endsWith("jpg") || lower.endsWith("jpeg")) {
                        mimeType = "image/jpeg";
                    } else if (lower.endsWith("png")) {
                        mimeType = "image/png";
                    } else if (lower.endsWith("gif")) {
                        mimeType = "image/gif";
                    } else {
                        mimeType = "image/jpeg";
                    }

                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
                    context.getApplicationContext().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }

                // 按扩展名查表得到扫描用的 MIME 类型
                String mimeType = "*/*";
                String fileName = resultPaths.get(i2);
                int dotIndex = fileName.lastIndexOf(".");
                if (dotIndex >= 0) {
                    String ext = fileName.substring(dotIndex, fileName.length()).toLowerCase();
                    if (ext != "") {
                        for (int j = 0; j < Oooo0_2.OooO00o.length; j++) {
                            if (ext.equals(Oooo0_2.OooO00o[j][0])) {
                                mimeType = Oooo0_2.OooO00o[j][1];
                            }
                        }
                    }
                }
                mimeTypes[i2] = mimeType;
            }

            // toArray fills the presized array in list order, so photoPaths[i] lines up with
            // mimeTypes[i].
            photoPaths = resultPaths.toArray(photoPaths);
            // The connection is kept in the static o00O0O_2.OooO00o and connected at once;
            // scanning is left to the o0OoOo0_2 client built from the same context and both
            // arrays.
            o00O0O_2.OooO00o = new MediaScannerConnection(
                    context, new o0OoOo0_2(context, photoPaths, mimeTypes));
            o00O0O_2.OooO00o.connect();
        }
    }
}
