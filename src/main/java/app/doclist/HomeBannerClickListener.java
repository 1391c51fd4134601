/*
 * Maps a tap on a home banner page to an action. Position 0 launches the camera tool with format 1
 * and the text title, and 1 logs an event and opens the camera. Position 2 opens PdfV2Activity
 * with showBack set, and 3 logs an event and opens the VIP page. Any other position does nothing.
 */
package app.doclist;

import android.content.Intent;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;
import com.zhouwei.mzbanner.MZBannerView;

import app.util.AnalyticsEvents;

import app.camera.ToolLauncher;

public class HomeBannerClickListener implements MZBannerView.BannerPageClickListener {
    public final DocListV2Activity activity;
    public HomeBannerClickListener(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClick(View view, int position) {
        switch (position) {
            case 0: {
                activity.pendingPermissionAction = 1;
                // Same call and arguments as index 1 in HomeFunctionClickListener, including
                // setting pendingPermissionAction to 1 first.
                ToolLauncher.startCameraWithFormat(PubBaseMainActivity.activity, 1,0,activity.getString(R.string.app_title_0_0), "HOME_App_txt");
                break;
            }
            case 1: {
                AnalyticsEvents.onEvent("HOME_Button_camera");
                // Mirrors index 0 of the home function grid, event name included.
                activity.openCamera(2, 0);
                break;
            }
            case 2: {
                Intent intent1 = new Intent(activity, PdfV2Activity.class);
                intent1.putExtra("showBack", true);
                activity.startActivity(intent1);
                break;
            }
            case 3: {
                AnalyticsEvents.onEvent("VIP_FROM_V2_BANNER");
                activity.openVipPage();
                break;
            }
        }
    }
}
