/*
 * Takes the OCR outcome on the main thread. A failure shows a toast and stays on the crop screen.
 * On success, imageJson is cut down to the recognized image, written to a temp file whose path is
 * recorded for the viewer, and then the text viewer opens, TextRecognizedEvent is posted and the
 * crop screen finishes.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import model.TextRecognizedEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageClipResultHandler2 extends Handler {

    private final ImageClipBlackActivity activity;

    public ImageClipResultHandler2(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    /**
     * what == -1 means the OCR attempt failed. Any other value expects the text to be already
     * stored in imageJson under the image's base name.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
        // The loading flag and dialog are cleared before anything else, so every outcome,
        // including the early return below, leaves them off.
        activity.loading = false;
        activity.hiddenLoading();
        if (msg.what == -1) {
            Toast.makeText(activity, R.string.image_item_failed, Toast.LENGTH_SHORT).show();
        } else {
            String result = (String) msg.obj;

            try {
                // 保存 ocr 结果到临时文件，返回结果
                JSONObject newTextJSONObject;
                // An existing "text" object is read as is, and a new empty one stands in when the
                // key is absent.
                if (activity.imageJson.has("text")) {
                    newTextJSONObject = activity.imageJson.getJSONObject("text");
                } else {
                    newTextJSONObject = new JSONObject();
                }
                // Missing or empty text for this image ends here with no toast and no screen
                // change.
                if (!newTextJSONObject.has(FileUtils2.getBaseName(activity.imagePath)) || newTextJSONObject.getString(FileUtils2.getBaseName(activity.imagePath)).equals("")) {
                    return;
                }
                // 保存数据到临时文件
                String tempPath = FileUtils2.getTempImagePath(activity.htmlPath.equals(activity.cameraPath) ? "temp_text_create" : "temp_text");
                // The temp path is put in the shared parameter map before TextViewActivity starts.
                MainActivity.getParamMap(activity).put("text_view_path", tempPath);
                JSONArray imgsJSONArray = new JSONArray();
                imgsJSONArray.put(FileUtils2.getBaseName(activity.imagePath));
                // imageJson itself is changed, not a copy: its "img" list is narrowed to this single
                // image, by the name its text is keyed under.
                activity.imageJson.put("img", imgsJSONArray);
                // Only the temp file receives the narrowed JSON; the document at htmlPath is not
                // written here.
                FileUtils2.writeTextFile(tempPath, activity.imageJson.toString());
                activity.startActivity(new Intent(activity, TextViewActivity.class));
                CommonUtils.postEvent(new TextRecognizedEvent());
                activity.finish();
            } catch (JSONException e) {
                // A JSON error is only logged, and the crop screen stays open.
                e.printStackTrace();
            }
        }
    }
}
