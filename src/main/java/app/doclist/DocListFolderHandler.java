/*
 * Opens whatever item was tapped in the document list. The export and recycle folders get their
 * own screens; other folders and document files are passed on through the shared parameter map
 * under "open_list_path". A document file is read and parsed as JSON first, and an interstitial
 * ad, when loaded, is shown instead of opening it here.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击文件或文件夹时的处理器
 */
public class DocListFolderHandler extends Handler {

    public final DocListActivity activity;
    public final String path;

    public DocListFolderHandler(DocListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        File file = new File(path);
        if (file.isDirectory()) {
            // These paths come from FileUtils2 with an empty name and are compared as exact
            // strings, so a path that differs only in form, for example by a trailing separator,
            // falls to the general folder branch.
            if (path.equals(FileUtils2.getExportPath(""))) {
                //文件夹
                Intent it = new Intent(activity, ExportListActivity.class);
                activity.startActivity(it);

            } else if (path.equals(FileUtils2.getRecyclePath(""))) {
                Intent it = new Intent(activity, RecycleListActivity.class);
                activity.startActivity(it);

            } else {
                //文件夹处理方式
                MainActivity.getParamMap(activity).put("open_list_path", path);
                Intent it = new Intent(activity, DocListMoreActivity.class);
                activity.startActivity(it);
            }
        } else {
            // The path is stored before parsing, so it is already in the map when the ad is shown
            // and the early return skips opening.
            MainActivity.getParamMap(activity).put("open_list_path", path);
            try {
                // The counter is raised before the file is read, even if parsing then fails.
                activity.pendingIndex++;
                String content = FileUtils2.readFileText(path);
                JSONObject rootJson = new JSONObject(content);
                // With an interstitial loaded, the ad is shown and the method returns without
                // opening the document.
                if (activity.isAdmobIntersLoaded()) {
                    if (activity.pendingIndex % (1) == 0) {
                        activity.showAdmobIntersAd(activity);
                        return;
                    }
                }

                DocListActivity.openDocumentByType(activity, rootJson);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Unable to open this file", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
