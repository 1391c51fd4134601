/*
 * Saves the images of every selected document to the device gallery on a background thread. Each
 * document path is read as JSON, and its "img" array lists the images. After one document's images
 * are saved, a single empty message goes to the given handler.
 */
package app.doclist;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeImageSyncThread extends Thread {
    public final HomeV2Activity activity;
    public final Handler handler;

    public HomeImageSyncThread(HomeV2Activity activity, Handler successHandler) {
        this.activity = activity;
        this.handler = successHandler;
    }

    @Override
    public void run() {
        for (String path : activity.selectedPaths5) {
            try {
                String json = FileUtils2.readFileText(path);
                JSONObject jsonObject = new JSONObject(json);
                JSONArray imagegList = jsonObject.getJSONArray("img");
                for (int i = 0; i < imagegList.length(); i++) {
                    String imagePath = imagegList.getString(i);
                    // Each entry is resolved to a full path, and an edited copy wins. For example,
                    // if an entry resolves to "/p/a.jpg" and "/p/a.jpg_edit" exists, the edited
                    // file is saved instead.
                    imagePath = FileUtils2.getImagePath(imagePath);
                    File tmp = new File(imagePath + "_edit");
                    if (tmp.exists()) {
                        imagePath += "_edit";
                    }
                    FileUtils2.saveImageToGallery(activity.mActivity, imagePath);
                }
                // Three documents produce three messages, so the success handler runs three times.
                handler.sendEmptyMessage(0);
            } catch (JSONException e) {
                // A document that does not parse is skipped and the next one goes on; the loading
                // ends here as no message comes for it.
                e.printStackTrace();
                activity.hiddenLoading();
            }
        }
    }
}
