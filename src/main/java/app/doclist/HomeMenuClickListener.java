/*
 * Routes taps on the home feature list to actions, choosing by the tapped item's own index field
 * rather than its adapter position, so each action follows its item wherever it sits in the list.
 */
package app.doclist;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.AnalyticsEvents;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yalantis.ucrop.R;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 主功能菜单点击事件
 */
public class HomeMenuClickListener implements OnItemClickListener {

    private final HomeV3Activity activity;

    public HomeMenuClickListener(HomeV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // An index outside 0 to 3 matches no case, and the tap does nothing.
        int index = activity.funcAdapter.getData().get(position).index;
        switch (index) {
            case 0:
                activity.openCamera(2, 11, activity.getString(R.string.app_title_2_0), "HOME_App_pic2pdf");
                break;
            case 1:
                // Cases 1 and 2 log their own event before opening the camera. Case 0 logs nothing
                // here and only passes its event name to openCamera.
                AnalyticsEvents.onEvent("HOME_Custom_word");
                activity.openCamera(11, 23, activity.getString(R.string.doc_img_word), "HOME_App_paper");
                break;
            case 2:
                AnalyticsEvents.onEvent("HOME_Custom_sj");
                activity.openCamera(8, 20, activity.getString(R.string.camera_type_55), "HOME_App_paper");
                break;
            case 3:
                // Case 3 skips the camera and opens the PDF screen with showBack set to true.
                activity.startActivity(new Intent(activity, PdfV2Activity.class)
                        .putExtra("showBack", true));
                break;
        }
    }
}
