/*
 * Saves the signed page in the background. It composes the annotated page into a bitmap, writes it
 * as a PNG and marks the image as changed in the open document's JSON list file. Message 0 is sent
 * in every case, even when composing returns null or the JSON fails to parse, so a waiting caller
 * always gets a reply.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class SignSaveThread extends Thread {

    private final SignActivity activity;
    private final Handler handler;

    public SignSaveThread(SignActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void run() {
        Bitmap bmp = activity.annotPageView.composeBitmap();
        if (bmp != null) {
            String path = activity.annotPageView.getModel().pagePath;
            String tempPath = FileUtils2.getTempPath(path);
            // A camera capture is written to the temp path derived from the page path, and any
            // other page to its edit path.
            if (activity.isFromCamera()) {
                FileUtils2.saveBitmapPng(bmp, tempPath);
            } else {
                FileUtils2.saveBitmapPng(bmp, FileUtils2.getEditPath(path));
            }
            try {
                // The list file's location comes from the shared "open_list_path" entry, which the
                // rename listeners keep current.
                String openListPath = (String) MainActivity.getParamMap(activity).get("open_list_path");
                JSONObject jsonObj = new JSONObject(FileUtils2.readFileText(openListPath));
                // The change is recorded against the original page path, not the file just
                // written.
                FileUtils2.updateImgChange(jsonObj, path, 1, openListPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.log("signResult:", path);
        }
        handler.sendEmptyMessage(0);
    }
}
