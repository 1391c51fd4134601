package app.doclist;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background job that clears every filter of the document: deletes temp images, sets "filter" to
 * an empty object and rewrites the file at openListPath.
 */
public class FilterResetThread extends Thread {
    public final ImageListActivity activity;
    public final Handler handler;

    public FilterResetThread(ImageListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        try {
            ImageListActivity.deleteAllTemp(activity);
            activity.docJson.put("filter", new JSONObject());
            FileUtils2.writeTextFile(activity.openListPath, activity.docJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Message 0 is sent even after a JSONException, so the handler always runs.
        handler.sendEmptyMessage(0);
    }
}
