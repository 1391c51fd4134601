/*
 * Walks the img array in TextViewActivity's resultJson. For each image id that has an entry in the
 * text object, it appends a bitmap to the activity's bitmaps and a ResultData to its results, in
 * img order, and then calls showCurrentPage. Ids without a text entry are skipped entirely, so the
 * two lists keep the same length and stay index-aligned.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.RequiresApi;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.google.gson.Gson;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TextViewActivity 异步初始化任务。
 * 从 resultJson 中读取每张图片及其文本数据，
 * 构建 bitmaps 和 results 列表，然后调用 showCurrentPage。
 */
public class TextExportTask implements Runnable {

    private final TextViewActivity activity;
    private final Gson gson;

    public TextExportTask(TextViewActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void run() {
        try {
            // Images are read from the regular image folder unless the activity's filePath equals
            // tempPath, in which case the temporary folder is used.
            String savePath = FileUtils2.getImagePath("");
            if (activity.filePath.equals(activity.tempPath)) {
                savePath = FileUtils2.getTempImagePath("");
            }

            JSONArray imgArray = activity.resultJson.getJSONArray("img");
            JSONObject textObject;
            // A missing text object is treated as empty, which leaves both lists empty.
            if (activity.resultJson.has("text")) {
                textObject = activity.resultJson.getJSONObject("text");
            } else {
                textObject = new JSONObject();
            }

            StringBuffer textBuilder = new StringBuffer();
            for (int i = 0; i < imgArray.length(); i++) {
                if (textObject.has(imgArray.getString(i))) {
                    String value = textObject.getString(imgArray.getString(i));
                    String path = savePath + "/" + imgArray.getString(i);
                    // 优先使用编辑后的图片，其次是裁剪后的图片
                    if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    } else if (new File(path + "_crop").exists()) {
                        path = path + "_crop";
                    }
                    // decodeFile returns null when the file cannot be decoded, and that null is
                    // still added, which keeps bitmaps aligned with results.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    activity.bitmaps.add(bitmap);

                    // A value starting with { is parsed by Gson into ResultData; any other value,
                    // plain text included, gets an empty ResultData.
                    if (value.startsWith("{")) {
                        ResultData resultData = gson.fromJson(value, ResultData.class);
                        activity.results.add(resultData);
                    } else {
                        ResultData resultData = new ResultData();
                        activity.results.add(resultData);
                        if (textObject.has(imgArray.getString(i)) && !value.equals("")) {
                            textBuilder.append(textBuilder.equals("") ? "" : "\n");
                            textBuilder.append(value);
                        }
                    }
                }
            }
            activity.showCurrentPage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
