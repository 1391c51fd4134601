/*
 * Builds the check screen from the activity's page JSON. It takes the "img" array and the optional
 * "text" object, using an empty object when "text" is absent. If the shared map has a
 * "select_images" entry, that list replaces the image array. One inflated scalable container with
 * a click-handled check view is added to the content layout per image, and the activity's data
 * loading runs last.
 */
package app.doclist;

import android.os.Build;
import android.view.LayoutInflater;

import androidx.annotation.RequiresApi;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivityOld;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScalableViewContainer;

import com.jiujin.shijuan.cuoti.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 初始化作业检查界面
public class WorkCheckLoader implements Runnable {

    public final WorkCheckActivityOld activity;

    public WorkCheckLoader(WorkCheckActivityOld activity) {
        this.activity = activity;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void run() {
        try {
            // 获取解析结果
            activity.imgArray = activity.pageJson.getJSONArray("img");
            if (activity.pageJson.has("text")) {
                activity.textJson = activity.pageJson.getJSONObject("text");
            } else {
                activity.textJson = new JSONObject();
            }

            // The selected-images entry replaces the page JSON's "img" array entirely. Its items
            // must be strings, or the cast fails while iterating.
            if (MainActivity.getParamMap(activity).get("select_images") != null) {
                List<String> imageList = (List<String>) MainActivity.getParamMap(activity).get("select_images");
                activity.imgArray = new JSONArray();
                for (String item : imageList) {
                    activity.imgArray.put(item);
                }
            }
            for (int i = 0; i < activity.imgArray.length(); i++) {
                // The activity's container and workCheckView fields are overwritten on each pass,
                // so after the loop they refer to the last image's views.
                activity.container = ((ScalableViewContainer) LayoutInflater.from(activity).inflate(R.layout.gg, null));
                activity.workCheckView = activity.container.findViewById(R.id.r0);
                activity.workCheckView.setOnItemClickListener(new WorkCheckDelegate.ItemClickHandler(new WorkCheckDelegate(activity)));
                activity.contentLayout.addView(activity.container);
            }
            // This is called once, after every container has been added to the content layout.
            activity.loadWorkCheckData();
        } catch (JSONException e) {
            // A missing "img" array throws from getJSONArray and ends the method here, before any
            // view is added or any data is loaded.
            e.printStackTrace();
        }
    }
}
