package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class GroupThumbnailThread extends Thread {

    private final GroupPaperDetailActivity activity;
    private final Handler handler;

    public GroupThumbnailThread(GroupPaperDetailActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Writes a new type 0 document holding one randomly named screenshot image, with the file
     * named after the title text, then posts the data path to the handler. A JSONException or a
     * failed capture skips the message.
     */
    @Override
    public void run() {
        try {
            JSONObject dataJSONObject = new JSONObject();
            dataJSONObject.put("type", 0);
            JSONArray imgsJSONArray = new JSONArray();
            // 生成缩略图, on the main thread: binding the rows loads their images with Glide, which
            // runs there only. This thread waits for the bitmap.
            FutureTask<Bitmap> capture = new FutureTask<>(() -> GroupPaperDetailActivity.captureScreenshot(activity));
            activity.runOnUiThread(capture);
            Bitmap bitmap = capture.get();
            String baseName = FileUtils2.generateRandomId();
            String filePath = FileUtils2.getImagePath(baseName);
            FileUtils2.compressBitmapWithLog(bitmap, filePath);
            // 保存数据到文件
            imgsJSONArray.put(baseName);
            dataJSONObject.put("img", imgsJSONArray);
            String docPath = FileUtils2.getDataJsonPath(((TextView) activity.findViewById(R.id.text_title)).getText().toString());
            FileUtils2.writeTextFile(docPath, dataJSONObject.toString());
            Message message = new Message();
            message.obj = docPath;
            handler.sendMessage(message);
        } catch (JSONException | InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }
}
