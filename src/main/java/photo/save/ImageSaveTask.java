/*
 * Writes a bitmap as a PNG and reports the outcome on the UI thread through the callback, which
 * must be a PuzzleActivity$OooO00o or the casts throw. Above API 28 it inserts a MediaStore image
 * row under DCIM plus the last folder name of path, then streams the PNG into it. It then hands
 * the row's URI to ResolveUriTask; a null insert goes to CancelTask and an IOException to
 * SaveErrorTask. On older versions it writes a temp file inside path, optionally scans it, and
 * passes the file to OooO0O0. If the folder can't be made, it calls OooO00o instead.
 */
package photo.save;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import app.media.MediaScanner;

import com.huantansheng.easyphotos.ui.PuzzleActivity$OooO00o;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaveTask implements Runnable {
    public final Activity activity;
    public final String path;
    public final String name;
    public final Bitmap bitmap;
    public final SaveCallback callback;
    public final boolean scanMedia;

    public ImageSaveTask(Activity activity, String path, String name, Bitmap bitmap, boolean scanMedia, SaveCallback callback) {
        this.activity = activity;
        this.path = path;
        this.name = name;
        this.bitmap = bitmap;
        this.scanMedia = scanMedia;
        this.callback = callback;
    }

    @Override
    public void run() {
        // RELATIVE_PATH in MediaStore exists from API 29, so only versions above 28 take this
        // route.
        if (Build.VERSION.SDK_INT > 28) {
            Log.d("pdfscanner", "==========================123");
            // The millisecond timestamp keeps display names distinct. For example, name "p" at 123
            // ms gives "p123.png".
            String fileName = name + System.currentTimeMillis();
            String realName = fileName + ".png";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, realName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // Finds the last path segment for RELATIVE_PATH. For "/a/b/Pics", firstLen is 4 and
            // the segment is "Pics". For "/a/b/Pics/", the trailing slash is skipped, firstLen
            // again ends at 4, and the segment is "Pics/". A path with no slash gives -1, so the
            // whole string is kept.
            int firstLen=path.lastIndexOf("/");
            if (firstLen==path.length()-1){
                firstLen--;
                firstLen=path.substring(0,firstLen).lastIndexOf("/");
            }
            String relativePath = Environment.DIRECTORY_DCIM + "/" + path.substring(firstLen + 1);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            // The external images collection is used when external storage is mounted, otherwise
            // the internal one. A null URI means the row was not created.
            Uri saveUri = activity.getContentResolver().insert(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            if (saveUri == null) {
                activity.runOnUiThread(new CancelTask(callback));
            } else {
                try {
                    ContentResolver resolver = activity.getContentResolver();
                    // The stream is flushed and closed before ResolveUriTask is posted, so the
                    // data is fully written when the URI is handed on.
                    OutputStream outputStream = resolver.openOutputStream(saveUri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }

                    // ResolveUriTask makes the final success or failure call from the URI.
                    activity.runOnUiThread(new ResolveUriTask(activity, saveUri, callback));
                } catch (IOException e) {
                    e.printStackTrace();
                    // SaveErrorTask cancels and finishes the owning activity.
                    activity.runOnUiThread(new SaveErrorTask(callback, e));
                }
            }

        } else {

            // On older versions path is a real directory. It must already be a directory or be
            // created, otherwise the OooO00o callback runs.
            File file = new File(path);
            // 创建目录
            if (file.exists() && file.isDirectory() || file.mkdirs()) {
                // 创建文件
                try {
                    // createTempFile inserts a generated part between name and ".png", so existing
                    // files are not overwritten. The library requires name to have at least three
                    // characters.
                    File tempFile = File.createTempFile(name, ".png", file);
                    FileOutputStream outputStream = new FileOutputStream(tempFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    // The scan runs on this thread, before the UI callback is posted.
                    if (scanMedia) {
                        // 扫描媒体库
                        MediaScanner.scanFiles(activity, tempFile);
                    }

                    // 主线程回调接口
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((PuzzleActivity$OooO00o) callback).OooO0O0(tempFile);
                        }
                    });
                } catch (IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PuzzleActivity$OooO00o puzzleCallback = (PuzzleActivity$OooO00o) callback;
                            e.printStackTrace();
                            // On a write error the owning activity returns RESULT_CANCELED and
                            // closes.
                            puzzleCallback.this$0.setResult(Activity.RESULT_CANCELED);
                            puzzleCallback.this$0.finish();
                        }
                    });
                }
            } else {
                // Reached when path exists as a non-directory or mkdirs fails.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((PuzzleActivity$OooO00o) callback).OooO00o();
                    }
                });
            }
        }
    }
}
