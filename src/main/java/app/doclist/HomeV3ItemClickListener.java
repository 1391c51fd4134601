/*
 * Routes taps on the HomeV3Activity function grid. Each route is chosen by the index field of the
 * tapped adapter item, not by its list position, so reordering items keeps each one's action.
 * Three indexes log an analytics event and open the camera, each with its own mode numbers and
 * title. One index opens ZjzTypesActivity.
 */
package app.doclist;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.module.zjz.ZjzTypesActivity;
import com.yalantis.ucrop.R;

import app.util.AnalyticsEvents;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class HomeV3ItemClickListener implements OnItemClickListener {
    public final HomeV3Activity activity;

    public HomeV3ItemClickListener(HomeV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Mapping: 0 opens the camera with (6, 17), 1 with (3, 24), 2 with (1, 0), and 3 starts
        // ZjzTypesActivity; any other index does nothing.
        int picFunc = activity.funcAdapter.getData().get(position).index;
        if (picFunc != 0) {
            if (picFunc != 1) {
                if (picFunc == 2) {
                    AnalyticsEvents.onEvent("HOME_Custom_txt");
                    activity.openCamera(1, 0, activity.getString(R.string.app_title_0_0), "HOME_App_paper");
                } else if (picFunc == 3) {
                    activity.startActivity(new Intent(activity, ZjzTypesActivity.class));
                }
            } else {
                AnalyticsEvents.onEvent("HOME_Custom_zjz");
                activity.openCamera(3, 24, activity.getString(R.string.camera_type_1), "HOME_App_paper");
            }
        } else {
            AnalyticsEvents.onEvent("HOME_Custom_normal");
            activity.openCamera(6, 17, activity.getString(R.string.camera_type_2), "HOME_App_paper");
        }
    }
}
