/*
 * Routes taps in the home function grid to actions. The switch reads the index field of the tapped
 * item in the stored adapter's data, not the tap position. Items can therefore be reordered or
 * left out without changing what each one does, and indexes outside 0 to 7 do nothing. Camera
 * actions go through openCamera or ToolLauncher.startCameraWithFormat; the others open activities,
 * the import picker or post an event.
 */
package app.doclist;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeFunctionAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import app.util.AnalyticsEvents;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import model.IntValue;

import app.camera.ToolLauncher;

public class HomeFunctionClickListener implements OnItemClickListener {
    public final DocListV2Activity activity;
    public final HomeFunctionAdapter adapter;
    public HomeFunctionClickListener(DocListV2Activity activity, HomeFunctionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // this.adapter is the field given at construction; the method's own adapter parameter
        // shadows it and is not used. Example: with data holding items of index 6 then 0, a tap at
        // position 0 runs case 6 and opens the import picker.
        int index = this.adapter.getData().get(position).index;
        switch (index){
            case 0: {
                AnalyticsEvents.onEvent("HOME_Button_camera");
                activity.openCamera(2, 0);
                break;
            }
            case 1: {
                // pendingPermissionAction is set before each ToolLauncher launch, 1 here and 2 in
                // the next case, and the other cases leave it unchanged.
                activity.pendingPermissionAction = 1;
                ToolLauncher.startCameraWithFormat(PubBaseMainActivity.activity, 1,0,activity.getString(R.string.app_title_0_0), "HOME_App_txt");
                break;
            }
            case 2: {
                activity.pendingPermissionAction = 2;
                ToolLauncher.startCameraWithFormat(PubBaseMainActivity.activity,4,12,activity.getString(R.string.app_title_1_2), "HOME_App_pic2excel");
                break;
            }
            case 3: {
                Intent intent1 = new Intent(activity, PdfV2Activity.class);
                intent1.putExtra("showBack", true);
                activity.startActivity(intent1);
                break;
            }
            case 4: {
                activity.startActivity(new Intent(activity, ZjzTypesActivity.class));
                break;
            }
            case 5: {
                // This case opens no screen itself; it only posts an IntValue of 2 through
                // CommonUtils.postEvent.
                CommonUtils.postEvent(new IntValue(2));
                break;
            }
            case 6: {
                activity.openImportPicker();
                break;
            }
            case 7: {
                AnalyticsEvents.onEvent("HOME_Custom_word");
                activity.openCamera(11, 0);
                break;
            }
        }
    }
}
