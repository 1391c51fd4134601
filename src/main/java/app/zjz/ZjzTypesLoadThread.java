/*
 * Background thread that reads zjztypes.json from assets and parses it with Gson into a result
 * bean. When its data list is non-empty, the list is stored on the activity, and the UI thread is
 * asked to build the pages and hide the loading indicator.
 */
package app.zjz;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;

import com.google.gson.Gson;
import com.module.zjz.ZjzTypesActivity;
import com.module.zjz.bean.ZjzResultBean;

public class ZjzTypesLoadThread extends Thread {
    public final ZjzTypesActivity activity;

    public ZjzTypesLoadThread(ZjzTypesActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        super.run();
        String json = FileUtils.readAssetText(activity, "zjztypes.json");
        // If the text is empty, the result is null, or the data list is empty, nothing is posted.
        // In those cases this thread neither builds pages nor calls hiddenLoading.
        if(!TextUtils.isEmpty(json)){
            Gson gson = new Gson();
            ZjzResultBean result = gson.fromJson(json, ZjzResultBean.class);
            if(result != null){
                if(result.data != null && result.data.size() > 0){
                    // types is assigned on this background thread before the UI-thread task that
                    // reads it is posted.
                    activity.types = result.data;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZjzTypesActivity.populatePages(activity);
                            activity.hiddenLoading();
                        }
                    });

                }
            }

        }

    }
}
