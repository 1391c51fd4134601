/*
 * Dispatches taps on home-screen function tiles. The tapped position is mapped to the index field
 * of the matching item in activity.funcAdapter's data, and that index picks the action. Indexes 0
 * to 2 log an analytics event and open the camera with a pair of mode numbers, a title string and
 * the "HOME_App_paper" tag; index 3 starts ZjzTypesActivity.
 */
package app.doclist;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV4Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.module.zjz.ZjzTypesActivity;
import com.yalantis.ucrop.R;

import app.util.AnalyticsEvents;

import com.chad.library.adapter.base.listener.OnItemClickListener;

// 功能：首页功能项点击监听器 - 根据item.index打开相机或跳转Activity
// index 0 = 普通文档, index 1 = 证件照, index 2 = 文字, index 3 = 证件照类型列表

public class HomeItemClickListener implements OnItemClickListener {

    public final HomeV4Activity activity;

    public HomeItemClickListener(HomeV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The adapter position and a tile's index can differ, so the switch reads the index stored
        // on the item rather than the position.
        int index = activity.funcAdapter.getData().get(position).index;
        // Index 3 logs no analytics event, and any index outside 0 to 3 does nothing.
        switch (index) {
            case 0:
                // 拍普通文档
                AnalyticsEvents.onEvent("HOME_Custom_normal");
                activity.openCamera(6, 17, activity.getString(R.string.camera_type_2), "HOME_App_paper");
                break;
            case 1:
                // 拍证件照
                AnalyticsEvents.onEvent("HOME_Custom_zjz");
                activity.openCamera(3, 24, activity.getString(R.string.camera_type_1), "HOME_App_paper");
                break;
            case 2:
                // 拍文字
                AnalyticsEvents.onEvent("HOME_Custom_txt");
                activity.openCamera(1, 0, activity.getString(R.string.app_title_0_0), "HOME_App_paper");
                break;
            case 3:
                // 打开证件照类型列表
                activity.startActivity(new Intent(activity, ZjzTypesActivity.class));
                break;
        }
    }
}
