/*
 * Copies a batch of picked images into the app's own storage on a background thread, then records
 * them as a new document and opens the next screen. For each source path it makes a random id,
 * copies and compresses the image to that id's path, and posts a progress tick to the dialog
 * helper. The ids go into a JSON document written under a date-based name, and its path is shared
 * through MainActivity's param map under "open_list_path". A last UI-thread step dismisses the
 * dialog and picks the next screen by image count.
 */
package app.permission;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressDialogHelper;

import app.camera.ImageProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSaveThread extends Thread {
    public final MainActivity activity;
    public final List imagePaths;
    public final ProgressDialogHelper listener;

    public ImageSaveThread(MainActivity activity, List imagePaths, ProgressDialogHelper listener) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.listener = listener;
    }

    @Override public void run() {
        super.run();
        // One-element array so the anonymous UI-thread Runnables can increment a shared counter,
        // which a captured local int could not; every increment runs on the UI thread, so with 3
        // images the dialog sees 1/3, 2/3, 3/3 in order.
        int[] num = {0};
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 2);
            JSONArray jsonArray = new JSONArray();
            List imageList = new ArrayList();
            List imageSave = new ArrayList();

            for (Object o : imagePaths) {
                String p = (String) o;
                String j = FileUtils2.generateRandomId();
                String src = FileUtils2.getImagePath(j);
                FileUtils2.copyFile(p, src);
                // Compression works on the copy at src, so the caller's source file is left as it
                // was.
                FileUtils2.compressImage(src);

                imageSave.add(src);
                jsonArray.put(j);
                imageList.add(j);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        num[0]++;
                        listener.updateProgress(num[0], imagePaths.size());
                    }
                });
            }
            jsonObject.put("img", jsonArray);
            jsonObject.put("text", new JSONObject());

            // The default location comes from the date name; a "doc_save_path" entry in the param
            // map replaces it with that directory plus "/" and the same name.
            String dateName = CommonUtils.formatDateFileName();
            String filePath = FileUtils2.getDataJsonPath(dateName);
            if (MainActivity.getParamMap(activity).get("doc_save_path") != null) {
                filePath = (((String) MainActivity.getParamMap(activity).get("doc_save_path")) + "/" + dateName);
            }

            // The written JSON has the shape {"type":2,"img":[id, id, ...],"text":{}}, with ids in
            // the same order as imagePaths.
            FileUtils2.writeTextFile(filePath, jsonObject.toString());
            MainActivity.getParamMap(activity).put("open_list_path", filePath);
            // Copied into a new local because filePath is reassigned above and so cannot be
            // captured by the anonymous Runnable.
            String finalFilePath = filePath;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.dismiss();
                    // With 11 or more images the copied file paths are queued as tasks for
                    // ImageProcessor; with 10 or fewer the ids, not the paths, are passed to
                    // ImageClipActivity through the param map.
                    if (imagePaths.size() > 10) {
                        Intent intent = new Intent(activity, ImageListOne.class);
                        activity.startActivity(intent);
                        // Wrap each copied image in a task and hand them over with the document path
                        ArrayList<TaskBean> taskBeans = new ArrayList<>();
                        for (Object o : imageSave) {
                            TaskBean bean = new TaskBean(0, false, 0.0F, 0.0F, 0.0F);
                            bean.filePath = (String) o;
                            taskBeans.add(bean);
                        }
                        ImageProcessor.instance.processTasks(taskBeans, finalFilePath);
                    } else {
                        MainActivity.getParamMap(activity).put("image_clip_list", imageList);
                        MainActivity.getParamMap(activity).put("go_image_list", true);
                        MainActivity.getParamMap(activity).put("select_filter", 1);
                        Intent intent = new Intent(activity, ImageClipActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
        } catch (JSONException e) {
            // On a JSON error the trace is printed and neither the dismiss nor the navigation step
            // is posted to the UI thread.
            e.printStackTrace();
        }
    }
}
