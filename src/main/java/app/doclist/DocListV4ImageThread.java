/*
 * A background thread that saves the images of each document on DocListV4Activity's pathStack to
 * the gallery. Each document file is read as JSON with an "img" array of image names. After one
 * document's images are saved, it sends empty message 0 to handler, so the handler gets one
 * message per document.
 */
package app.doclist;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocListV4ImageThread extends Thread {
    private final DocListV4Activity activity;
    private final Handler handler;

    public DocListV4ImageThread(DocListV4Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            for (String readFileText : activity.pathStack) {
                JSONArray imgArray = new JSONObject(FileUtils2.readFileText(readFileText)).getJSONArray("img");
                for (int i = 0; i < imgArray.length(); i++) {
                    String imagePath = FileUtils2.getImagePath(imgArray.getString(i));
                    // If a file exists at the image path plus "_edit", that edited copy is saved
                    // instead; for example a.jpg becomes a.jpg_edit.
                    if (new File(imagePath + "_edit").exists()) {
                        imagePath = imagePath + "_edit";
                    }
                    FileUtils2.saveImageToGallery(activity.mActivity, imagePath);
                }
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
