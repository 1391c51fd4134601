/*
 * Saves the page images of each path in activity.selectedPaths3 to the gallery on a background
 * thread, using the activity itself as context. Each path is read as JSON, and its "img" entries
 * are resolved through getImagePath, preferring an "_edit" copy when one exists. The handler gets
 * message 0 once per finished document. A JSONException ends the whole run and skips the remaining
 * documents.
 */
package app.doclist;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageExportThread2 extends Thread{
    public final DocListMoreActivity activity;
    public final Handler handler;
    public ImageExportThread2(DocListMoreActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    @Override
    public void run() {
        try {
            // selectedPaths3 is read when run starts, not when the thread is constructed.
            for(String path : activity.selectedPaths3){
                String fileText = FileUtils2.readFileText(path);
                JSONObject data = new JSONObject(fileText);
                JSONArray imgs = data.getJSONArray("img");
                for(int i = 0; i < imgs.length(); i++){
                    String pathStr = imgs.getString(i);
                    String imagePath = FileUtils2.getImagePath(pathStr);
                    // Prefer the edited version of the image when it exists
                    File editFile = new File(imagePath + "_edit");
                    if(editFile.exists()){
                        imagePath = imagePath + "_edit";
                    }
                    FileUtils2.saveImageToGallery(activity, imagePath);
                }
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
