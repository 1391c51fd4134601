/*
 * Rebuilds the camera's type tabs from activity.pendingItems whenever a message arrives, such as
 * FormatDataLoader's signal. Each tab gets its title and image from the JSON item, carries the
 * item as its tag and shares one click listener. On the first build in camera type 3, the first
 * tab is selected.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleListHandler extends Handler {

    public final CameraActivity activity;

    public TitleListHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Old tabs are removed first so repeated messages do not duplicate them.
        activity.typeTabLayout.removeAllViews();

        try {
            for (JSONObject item : activity.pendingItems) {
                LinearLayout tabItem = activity.createTabItem(item.getString("title"), item.getString("img"));
                tabItem.setTag(item);
                tabItem.setOnClickListener(activity.tabClickListener);
                activity.typeTabLayout.addView(tabItem);
            }
            // firstScroll is cleared after the first selection, so later rebuilds keep the user's
            // tab.
            if (activity.cameraType == 3 && activity.firstScroll) {
                activity.selectTab(activity.typeTabLayout.getChildAt(0));
                activity.firstScroll = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
