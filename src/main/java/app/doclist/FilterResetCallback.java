/*
 * On confirmation in a DialogCheck, resets the edits of the image currently shown in
 * ImageListTwo's ViewPager and then reopens clipping. It writes the shared listJson to listPath
 * twice: first after replacing img_change with an empty object, then after setting the current
 * image's filter entry to -1, and finally it calls ImageListTwo.startImageClip.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片列表页确认回调：清空 img_change，并将当前图片的滤镜重置为 -1。
 */
public class FilterResetCallback implements DialogCheck.CheckListener {

    private final ImageListTwo activity;

    public FilterResetCallback(ImageListTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        try {
            // The ViewPager's current index selects the image id from the img array; an index
            // outside the array throws JSONException and ends the method before anything is
            // written.
            String imgId = activity.listJson.getJSONArray("img")
                    .getString(activity.viewPager.getCurrentItem());
            JSONObject listJson = activity.listJson;
            String listPath = activity.listPath;
            try {
                listJson.put("img_change", new JSONObject());
                FileUtils2.writeTextFile(listPath, listJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject filterObj = FileUtils2.getFilterObject(activity.listJson);
            // -1 replaces any earlier filter value stored under this image id.
            filterObj.put(imgId, -1);
            activity.listJson.put("filter", filterObj);
            FileUtils2.writeTextFile(activity.listPath, activity.listJson.toString());
            ImageListTwo.startImageClip(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancle() {
        // Nothing to do.
    }
}
