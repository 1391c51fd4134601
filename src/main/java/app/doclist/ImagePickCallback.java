/*
 * Receives album picks for HtmlEditorActivity. Each chosen Photo is copied under PubDevice's
 * "htmlData/image" directory with a random ".jpg" name, compressed in place and inserted into the
 * editor by its saved path. Photos are handled in list order, so images go into the editor in the
 * order the picker returned them. release only writes a log line.
 */
package app.doclist;

import android.app.Activity;
import android.support.v4.media.StringJoinThree;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlEditorActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.obmeren.publicklib.model.PubDevice;

import java.util.ArrayList;
import java.util.Objects;

import logging.DebugLog;

// 功能：相册选择图片回调 - 处理图片选择结果
// onPhotosChosen：复制选取的图片到 htmlData/image 并插入到HTML编辑器中
// release：仅输出日志

public class ImagePickCallback extends SelectCallback {

    // --- 字段 ---
    public final HtmlEditorActivity activity;

    // --- 构造方法 ---
    public ImagePickCallback(HtmlEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotosChosen(ArrayList<Photo> photos, boolean cancelled, int index, boolean quality) {
        DebugLog.debugObject("onresult --");
        // A null or empty selection returns before the activity is touched.
        if (photos == null || photos.size() <= 0) {
            return;
        }
        HtmlEditorActivity activity = this.activity;
        Activity mActivity = activity.mActivity;
        int requestCode = HtmlEditorActivity.INITIAL_INDEX;
        Objects.requireNonNull(this.activity);
        if (photos.size() > 0) {
            for (Photo photo : photos) {
                // Each photo gets a fresh id, so picking the same source twice does not overwrite
                // an earlier copy.
                String fileName = FileUtils2.generateRandomId() + ".jpg";
                String savePath = PubDevice.getPath("htmlData/image");
                if (!fileName.equals("")) {
                    savePath = StringJoinThree.join(savePath, "/", fileName);
                }
                // Compression is applied to the copy at savePath, not to the album file at
                // photo.path.
                FileUtils2.copyFile(photo.path, savePath);
                FileUtils2.compressImage(savePath);
                // The editor receives the local copy's path, not the album path.
                activity.insertImage(savePath);
            }
        }
    }

    @Override
    public void release() {
        DebugLog.debugObject("cancel --");
    }
}
