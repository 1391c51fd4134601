/*
 * Compresses the edited bitmap to a temporary file and posts it, with the user's token, to the
 * table-recognition endpoint. On a code 200 reply it fills imageJson and hands the raw reply to
 * handler. A non-200 code or an unparsable reply instead hides the loading indicator and shows a
 * short toast, and handler gets no message.
 */
package app.doclist;

import config2.ScanQualityConfig;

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

import org.json.JSONException;
import org.json.JSONObject;

import app.camera.ToastUtils;

/**
 * Uploads the current result bitmap for recognition, stores the returned result and URL in
 * imageJson, downloads the spreadsheet and saves the document. Runs off the UI thread.
 */
public class ImageClipBlackOcrThread extends Thread {
    private final ImageClipBlackActivity activity;
    private final Handler handler;

    public ImageClipBlackOcrThread(ImageClipBlackActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap compareBitmap = activity.imageLayout.getEditedBitmap();
        String tmpPath = FileUtils2.getTempImagePath("shibie_tmp");
        int quality = ScanQualityConfig.previewQuality;
        FileUtils2.compressBitmapToFile(compareBitmap, tmpPath, 60);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserResultData.getToken());
        // The token and isforceIdentify set to "1" are sent as form fields with the uploaded file.
        map.put("isforceIdentify", "1");
        String str = HttpUtils.uploadFileSync(tmpPath, ApiEndpoints.TEXT_EXCEL_TI_URL, map);
        // A null reply becomes an empty string, which new JSONObject rejects. So a failed upload
        // always ends in the catch branch.
        if (str == null) {
            str = "";
        }
        // The export name is a random id with an .xls extension. It is computed even when
        // recognition later fails.
        String str2 = FileUtils2.getExportPath(FileUtils2.generateRandomId() + ".xls");
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The reply must hold code, and data holding url and json.result. Any missing key
            // throws JSONException and lands in the catch.
            if (jSONObject.getInt("code") == 200) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                JSONObject jSONObject3 = jSONObject2.getJSONObject("json");
                String string = jSONObject2.getString("url");
                JSONObject jSONObject4 = jSONObject3.getJSONObject("result");
                activity.imageJson.put("excel_json", jSONObject4);
                activity.imageJson.put("excel_url", string);
                BaiduOcrUtils.downloadFile(string, str2);
                // excel_path is set only after the download call, and imageJson is written to
                // htmlPath once all three keys are present.
                activity.imageJson.put("excel_path", str2);
                FileUtils2.updateDocumentImages(activity.imageJson, activity.htmlPath);
                Message obtain = new Message();
                // The handler gets the whole reply string as obj, not just the parsed result.
                obtain.obj = str;
                handler.sendMessage(obtain);
                return;
            }
            // Reached for any parsed reply whose code is not 200.
            activity.hiddenLoading();
            ToastUtils.showShortToast(activity.mActivity, "识别失败");
        } catch (JSONException e) {
            e.printStackTrace();
            activity.hiddenLoading();
            ToastUtils.showShortToast(activity.mActivity, "识别失败");
        }
    }
}
