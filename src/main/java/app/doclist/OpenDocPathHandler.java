/*
 * Opens an entry of the main document list when a message arrives; the message itself is not read.
 * Directories go to a dedicated screen: the export folder to ExportListActivity, the recycle
 * folder to RecycleListActivity, and any other folder to DocListMoreActivity with its path in the
 * shared parameter map. A file is read as document JSON and opened by its type, unless an
 * interstitial ad is shown instead.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenDocPathHandler extends Handler {
    public final DocListV2Activity activity;
    public final String path;

    public OpenDocPathHandler(DocListV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (new File(path).isDirectory()) {
            if (path.equals(FileUtils2.getExportPath(""))) {
                activity.startActivity(new Intent(activity, ExportListActivity.class));
            } else if (path.equals(FileUtils2.getRecyclePath(""))) {
                activity.startActivity(new Intent(activity, RecycleListActivity.class));
            } else {
                MainActivity.getParamMap(activity).put("open_list_path", path);
                activity.startActivity(new Intent(activity, DocListMoreActivity.class));
            }
        } else {
            MainActivity.getParamMap(activity).put("open_list_path", path);
            try {
                // pendingCode is increased once per file opened, before the JSON is parsed, so a
                // file that fails to parse still counts.
                activity.pendingCode = activity.pendingCode + 1;
                JSONObject json = new JSONObject(FileUtils2.readFileText(path));
                if (activity.isAdmobIntersLoaded() && 0 == activity.pendingCode % 1) {
                    // Returning here skips openByType, so this handler does not open the document
                    // when the ad is shown; open_list_path is already stored at that point.
                    this.activity.showAdmobIntersAd(this.activity);
                    return;
                }
                DocListV2Activity.openByType(activity, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
