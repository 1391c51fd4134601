/*
 * Runs off the main thread to save every image of the selected documents to the gallery. Each
 * document's data file is read as JSON, each "img" entry is resolved to an image path, and an
 * edited copy is preferred when one exists. After each document the handler gets an empty message.
 */
package app.doclist;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageExportThread extends Thread {
    public final DocListActivity activity;
    public final Handler handler;

    public ImageExportThread(DocListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Iterates the activity's selectedPaths2 directly, so that list must not change while
            // the thread runs.
            for (String filePath : activity.selectedPaths2) {
                String json = FileUtils2.readFileText(filePath);
                JSONObject rootJson = new JSONObject(json);
                JSONArray imgArr = rootJson.getJSONArray("img");
                //图片处理
                for (int idx = 0; idx < imgArr.length(); idx++) {
                    String path = imgArr.getString(idx);
                    path = FileUtils2.getImagePath(path);
                    // For an image path p the file p_edit is checked, and the edited copy is saved
                    // in place of the original when it exists.
                    if (new File(path + "_edit").exists()) {
                        path += "_edit";
                    }
                    //下载到相册
                    FileUtils2.saveImageToGallery(activity.mActivity, path);
                }
                // One message per document, sent after all its images.
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
