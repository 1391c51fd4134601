/*
 * Loads the camera's format list on a background thread and signals the UI thread to show it. The
 * Chinese cache file is read first and then replaced by the "_en" file whenever the current
 * language string differs from the Chinese one. Each array entry goes into activity.pendingItems,
 * which TitleListHandler later turns into tabs.
 */
package app.doclist;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormatDataLoader extends Thread {

    public final CameraActivity activity;
    public final Handler handler;

    public FormatDataLoader(CameraActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        String text = FileUtils2.readFileText(PubDevice.getPath("text_cache/formatdata"));
        if (!activity.getString(R.string.language_cur).equals(activity.getString(R.string.language_cn)))
            text = FileUtils2.readFileText(PubDevice.getPath("text_cache/formatdata_en"));
        try {
            JSONArray jsondata = new JSONArray(text);
            // Clearing happens only after the array parses, so bad JSON keeps the previous items.
            activity.pendingItems.clear();
            for (int i = 0; i < jsondata.length(); i++) {
                JSONObject item = jsondata.optJSONObject(i);
                // optJSONObject yields null for an entry that is not an object, and that null is
                // added as is.
                activity.pendingItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent even when parsing fails, so the tab list is rebuilt from whatever pendingItems
        // holds.
        handler.sendEmptyMessage(0);
    }
}
