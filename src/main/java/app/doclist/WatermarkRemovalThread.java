/*
 * Runs watermark removal for an ImageClipBlackActivity on a background thread. The edited bitmap
 * is saved as "<base>_edit" at JPEG quality 60 and uploaded with the user token. On a status 200
 * reply, the returned file is downloaded to the edit path. Then the document's data file gets an
 * img array holding only the base name, and the Handler receives a message whose obj is the file
 * URL. An empty URL means the removal did not succeed.
 */
package app.doclist;

import config2.ScanQualityConfig;

import app.doclist.LogUtils;
import app.camera.ApiEndpoints;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.obmeren.publicklib.model.UserResultData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatermarkRemovalThread extends Thread {
    public final ImageClipBlackActivity activity;
    public final Handler handler;

    public WatermarkRemovalThread(ImageClipBlackActivity activity2, Handler handler2) {
        this.activity = activity2;
        this.handler = handler2;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.imageLayout.getEditedBitmap();
        String baseName = FileUtils2.getBaseName(activity.imagePath);
        String unused = FileUtils2.pdfScannerDir;
        // Example: an imagePath with base name "abc" gives the image path for "abc_edit" as the
        // upload source.
        String tempPath = FileUtils2.getImagePath(baseName + "_edit");
        int unusedQuality = ScanQualityConfig.previewQuality;
        FileUtils2.compressBitmapToFile(bitmap, tempPath, 60);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", UserResultData.getToken());
        String uploadResponse = HttpUtils.uploadFileSync(tempPath, ApiEndpoints.WATERMARK_REMOVE_URL, hashMap);
        // This stays empty when the upload returns null, the status is not 200 or the reply cannot
        // be parsed.
        String fileUrl = "";
        if (uploadResponse != null) {
            try {
                JSONObject json = new JSONObject(uploadResponse);
                if (json.getInt("status") == 200) {
                    fileUrl = json.getJSONObject("data").getString("fileUrl");
                    // The result is downloaded to the edit path derived from the uploaded file,
                    // and this runs only on a status 200 reply.
                    BaiduOcrUtils.downloadFile(fileUrl, FileUtils2.getEditPath(tempPath));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            String jsonData = FileUtils2.readFileText(activity.htmlPath);
            JSONObject dataJson = new JSONObject(jsonData);
            // A fresh array replaces "img", so after this step the document lists exactly one
            // image, the base name.
            JSONArray odlArr = new JSONArray();
            odlArr.put(baseName);
            dataJson.put("img", odlArr);
            FileUtils2.writeTextFile(activity.htmlPath, dataJson.toString());
            LogUtils.log("startWatermarkRemoval", dataJson.toString());
            Message msg = new Message();
            msg.obj = fileUrl;
            // This message is sent even after a failed upload. It is not sent if reading, parsing
            // or writing the data file throws, because the catch below only logs the error.
            handler.sendMessage(msg);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
