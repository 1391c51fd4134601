/*
 * Opens a tapped entry of the V4 list. A directory goes to the export or recycle screen when its
 * path matches that folder, and to the more-list screen otherwise; a file is parsed as JSON and
 * then either an interstitial ad is shown or openTypeActivity opens it. The path travels in
 * MainActivity's param map under open_list_path.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DocOpenHandler extends Handler {
    public final DocListV4Activity activity;
    public final String path;

    public DocOpenHandler(DocListV4Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        File file = new File(path);
        if (file.isDirectory()) {
            // This is exact string equality with getExportPath("") and getRecyclePath(""), so any
            // other spelling of the same folder falls through to the more-list screen.
            if (path.equals(FileUtils2.getExportPath(""))) {
                Intent intent = new Intent(activity, ExportListActivity.class);
                activity.startActivity(intent);
            } else if (path.equals(FileUtils2.getRecyclePath(""))) {
                Intent intent = new Intent(activity, RecycleListActivity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, DocListMoreActivity.class);
                MainActivity.getParamMap(activity).put("open_list_path", path);
                activity.startActivity(intent);
            }
        } else {
            MainActivity.getParamMap(activity).put("open_list_path", path);
            try {
                // pendingFrom grows before the file is read, so it counts attempts even when
                // parsing then fails.
                activity.pendingFrom += 1;
                String json = FileUtils2.readFileText(path);
                JSONObject jsonObject = new JSONObject(json);
                // pendingFrom % 1 is 0 for every int, so the ad is shown whenever one is loaded,
                // and the document is opened here only when none is loaded.
                if (activity.isAdmobIntersLoaded()
                    && activity.pendingFrom % 1 == 0) {
                    activity.showAdmobIntersAd(activity);
                } else {
                    DocListV4Activity.openTypeActivity(activity, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
