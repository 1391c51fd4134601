/*
 * Runs the homework check off the main thread. It saves the edited bitmap as a full-quality
 * "_temp" JPEG for upload and as a quality-60 "_edit" copy, uploads the JPEG synchronously with
 * the user token, and sorts the reply into three outcomes. A missing or unparsable reply only
 * hides loading. An error reply hides loading and shows a VIP dialog or a toast. Success stores
 * the "Items" string in the document at htmlPath under the image's base name, deletes the temp
 * file and sends the result to the handler, which no other path reaches.
 */
package app.doclist;

import app.camera.ApiEndpoints;
import app.camera.ToastUtils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.obmeren.publicklib.model.UserResultData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkCheckThread extends Thread {

    private final ImageClipBlackActivity activity;
    private final Handler handler;

    public WorkCheckThread(ImageClipBlackActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.imageLayout.getEditedBitmap();
        // 生成缩略图
        String baseName = FileUtils2.getBaseName(activity.imagePath);

        String filePath = FileUtils2.getImagePath(baseName + "_temp");
        FileUtils2.saveBitmapJpeg(bitmap, filePath, 100);

        String thumbPath = FileUtils2.getImagePath(FileUtils2.getBaseName(activity.imagePath) + "_edit");
        FileUtils2.compressBitmapToFile(bitmap, thumbPath, 60);
        // 上传图片
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserResultData.getToken());
        // This call blocks the thread until the upload returns; null means there is no reply to
        // parse.
        String fullResult = HttpUtils.uploadFileSync(filePath, ApiEndpoints.QUICK_CALC_URL, params);
        LogUtils.log("workCheck: ", fullResult);

        // Starts as null, so a null response or a parse failure is treated as an error rather
        // than saved as an empty list.
        String result = null;
        if (fullResult != null) {
            try {
                JSONObject jsonObject = new JSONObject(fullResult);
                if (jsonObject.optInt("code") == 200) {
                    // A missing data, json or Items key throws here and leaves result null.
                    result = jsonObject.getJSONObject("data").getJSONObject("json").getString("Items");
                } else {
                    // For example, error_code "1001" with message "no quota" gives "error:1001no
                    // quota", which opens the VIP dialog below. An empty error_code gives "error:"
                    // followed by the message.
                    result = "error:" + jsonObject.optString("error_code") + jsonObject.optString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (result == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hiddenLoading();
                }
            });
            return;
        }

        // Any result starting with "error" takes this branch, an Items value that begins with it
        // included.
        if (!TextUtils.isEmpty(result) && result.startsWith("error")) {
            String message = result;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hiddenLoading();
                    // The prefix test also matches longer codes that begin with 1001, such as
                    // 10010.
                    if (message.startsWith("error:1001")) {
                        activity.showVipDialog("VIP_FROM_WORK_CHECK");
                    } else {
                        ToastUtils.showShortToast(activity, message);
                    }
                }
            });

            return;
        }

        // 更新数据
        try {
            // 保存检查结果
            String docConfig = FileUtils2.readFileText(activity.htmlPath);
            JSONObject jsonObject = new JSONObject(docConfig);
            JSONArray imgsJSONArray = new JSONArray();
            // optJSONObject returns null when "text" is absent or is not an object, and an empty
            // object is used instead.
            JSONObject newTextJSONObject = jsonObject.optJSONObject("text");
            if (newTextJSONObject == null) {
                newTextJSONObject = new JSONObject();
            }
            newTextJSONObject.put(FileUtils2.getBaseName(activity.imagePath), result);
            // This image's entry is set in the existing "text" object, keeping the other entries.
            jsonObject.put("text", newTextJSONObject);
            FileUtils2.writeTextFile(activity.htmlPath, jsonObject.toString());
            // 删除临时图片
            String originBaseName = FileUtils2.getBaseName(activity.imagePath);
            String tempPath = FileUtils2.pdfScannerDir;
            // Only the "_temp" upload copy is deleted, and only on this success path; the "_edit"
            // copy stays.
            FileUtils2.deleteTempFile(originBaseName + "_temp");
            // 通知更新
            Message message = new Message();
            message.obj = result;
            // The message carries the result string and is sent only after the document has been
            // written.
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hiddenLoading();
                }
            });
        }
    }
}
