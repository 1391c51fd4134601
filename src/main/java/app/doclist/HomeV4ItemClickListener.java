/*
 * Routes taps on the HomeV4Activity function grid by the tapped item's index field. Three indexes
 * open the camera, each with its own mode numbers, title string and analytics tag. Index 3 opens
 * PdfV2Activity, and indexes outside 0 to 3 are ignored.
 */
package app.doclist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yalantis.ucrop.R;

import java.util.Objects;

import app.util.AnalyticsEvents;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class HomeV4ItemClickListener implements OnItemClickListener {
    public final HomeV4Activity activity;

    public HomeV4ItemClickListener(HomeV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Mapping: 0 opens the camera with (2, 11) under the "HOME_App_pic2pdf" tag, 1 with (11,
        // 23), 2 with (8, 20), and 3 starts PdfV2Activity.
        int picFunc = activity.funcAdapter.getData().get(position).index;
        if (picFunc != 0) {
            if (picFunc != 1) {
                if (picFunc == 2) {
                    AnalyticsEvents.onEvent("HOME_Custom_sj");
                    activity.openCamera(8, 20, activity.getString(R.string.camera_type_55), "HOME_App_paper");
                } else if (picFunc == 3) {
                    Activity activity2 = activity;
                    Objects.requireNonNull(activity2);
                    Intent intent = new Intent(activity2, PdfV2Activity.class);
                    // showBack set to true asks PdfV2Activity to show a back control when it is
                    // opened from this screen.
                    intent.putExtra("showBack", true);
                    activity2.startActivity(intent);
                }
            } else {
                AnalyticsEvents.onEvent("HOME_Custom_word");
                activity.openCamera(11, 23, activity.getString(R.string.doc_img_word), "HOME_App_paper");
            }
        } else {
            // Unlike indexes 1 and 2, this route fires no AnalyticsEvents call before opening the
            // camera.
            activity.openCamera(2, 11, activity.getString(R.string.app_title_2_0), "HOME_App_pic2pdf");
        }
    }
}
