/*
 * Opens whatever a home-screen path points to, on any message. A directory that equals the export
 * or recycle path from FileUtils2 opens its own list screen. Any other directory is stored as
 * "open_list_path" in MainActivity's param map and opens DocListMoreActivity. A file is also
 * stored there and its text is parsed as JSON. The activity then either shows a loaded AdMob
 * interstitial or opens the document through HomeV2Activity.openByType.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

// 功能：文件夹/文档打开处理器 - 根据路径类型跳转不同页面

public class FolderOpenHandler extends Handler {

    // --- 字段 ---
    public final HomeV2Activity activity;
    public final String path;        // 目标路径（文件或文件夹）

    // --- 构造方法 ---
    public FolderOpenHandler(HomeV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The message content is not read; the choice rests only on the constructor's path and on
        // what is on disk at handling time.
        File dirFile = new File(path);
        if (dirFile.isDirectory()) {
            // 目标是目录，打开导出列表、回收站列表或文件夹更多页
            if (path.equals(FileUtils2.getExportPath(""))) {
                activity.startActivity(new Intent(activity, ExportListActivity.class));
            } else if (path.equals(FileUtils2.getRecyclePath(""))) {
                activity.startActivity(new Intent(activity, RecycleListActivity.class));
            } else {
                // The path reaches the next screen through the shared param map; the Intent
                // carries no extras.
                MainActivity.getParamMap(activity).put("open_list_path", path);
                activity.startActivity(new Intent(activity, DocListMoreActivity.class));
            }
        } else {
            // 目标是文件，读取文档数据并打开
            MainActivity.getParamMap(activity).put("open_list_path", path);
            try {
                // The counter is raised before parsing, so it grows even when the file text is not
                // valid JSON.
                activity.pendingIndex++;
                JSONObject jsonData = new JSONObject(FileUtils2.readFileText(path));
                // 检查是否需要显示插屏广告
                if (activity.isAdmobIntersLoaded() && activity.pendingIndex % 1 == 0) {
                    Objects.requireNonNull(activity);
                    activity.showAdmobIntersAd(activity);
                } else {
                    HomeV2Activity.openByType(activity, jsonData);
                }
            } catch (JSONException e) {
                // On a parse failure the path is already stored in the param map, but nothing is
                // opened.
                e.printStackTrace();
            }
        }
    }
}
