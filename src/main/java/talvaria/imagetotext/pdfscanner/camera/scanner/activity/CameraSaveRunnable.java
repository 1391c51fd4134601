/*
 * Finishes a camera capture by choosing one of two routes based on how many images the task holds.
 * With more than ten, it fills the document JSON with images, an empty text object, the creation
 * time, the camera type and the filter. It then writes that JSON to a dated data file and shares
 * the file path through the activity's param map. Next it opens the list screen, closes the camera
 * screen, and queues one processing task per captured path. With ten or fewer, it records the
 * multi-mode flag and opens the clip screen instead.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import app.camera.ImageProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraSaveRunnable implements Runnable {
    public final CameraActivity.CameraSaveTask task;
    public final JSONObject document;
    public final JSONArray imageArray;
    public final JSONObject filter;
    public final List paths;

    public CameraSaveRunnable(CameraActivity.CameraSaveTask task, JSONObject jSONObject, JSONArray jSONArray, JSONObject jSONObject2, List list) {
        this.task = task;
        this.document = jSONObject;
        this.imageArray = jSONArray;
        this.filter = jSONObject2;
        this.paths = list;
    }

    @Override
    public void run() {
        // A strict threshold: eleven images take the save-and-list route, while exactly ten still
        // go to the clip screen.
        if (this.task.images.size() > 10) {
            try {
                this.document.put("img", this.imageArray);
                this.document.put("text", new JSONObject());
                this.document.put("date_create", System.currentTimeMillis());
                this.document.put("type", this.task.cameraActivity.cameraType);
                this.document.put("filter", this.filter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The file name comes from the current formatted date, so each save builds its own
            // data JSON path.
            String path = FileUtils2.getDataJsonPath(CommonUtils.formatDateFileName());
            FileUtils2.writeTextFile(path, this.document.toString());
            // The saved path and a from_camera marker go into the shared param map before the next
            // screen starts, so they are in place for it.
            MainActivity.getParamMap(this.task.activity).put("open_list_path", path);
            MainActivity.getParamMap(this.task.activity).put("from_camera", 1);
            // Started for a result with request code 111, then the camera screen is finished right
            // after.
            this.task.cameraActivity.startActivityForResult(new Intent(this.task.activity, ImageListOne.class), 111);
            this.task.cameraActivity.finish();
            CameraActivity cameraActivity = this.task.cameraActivity;
            int type = this.task.type;
            boolean multi = this.task.multi;
            List list = this.paths;
            Objects.requireNonNull(cameraActivity);
            // Queue one background task per captured image
            ArrayList<TaskBean> beans = new ArrayList<>();
            for (String filePath : (List<String>) list) {
                // Each bean takes the task's type and multi flag with three zero floats; only its
                // file path differs from the others.
                TaskBean bean = new TaskBean(type, multi, 0.0F, 0.0F, 0.0F);
                bean.filePath = filePath;
                beans.add(bean);
            }
            // The beans are handed over together with the data JSON path, so processing is linked
            // to the file just written.
            ImageProcessor.instance.processTasks(beans, path);
            return;
        }
        // Small batches skip the JSON save; only the multi-mode flag is passed on to the clip
        // screen.
        MainActivity.getParamMap(this.task.cameraActivity).put("is_mul", this.task.cameraActivity.isMultiMode);
        this.task.cameraActivity.startActivity(new Intent(this.task.activity, ImageClipActivity.class));
    }
}
