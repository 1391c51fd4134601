/*
 * Opens a photo album picker and, once photos are chosen, records the chosen filter and crop flag
 * in the shared param map. It then starts a background import thread with a progress dialog.
 * Cancelling the picker closes the activity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import config.AlbumConfig;
import app.doclist.ImageImportThread;
import engine.AlbumSource;
import logging.DebugLog;

import android.app.Activity;
import android.os.Bundle;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressDialogHelper;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class ImageSelectInterfaceActivity extends BaseActivity {
    public static final int requestCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isScreenShot = getIntent().getBooleanExtra("isScreenShot",false);
        AlbumBuilder albumBuilder = AlbumBuilder.createAlbum(this, false, AlbumSource.getInstance(), isScreenShot);
        // These are static flags, so the settings stay in effect for any album opened later in the
        // process.
        AlbumConfig.showMenuOption = false;
        AlbumConfig.showExtraOption = false;
        // Caps a selection at 300 photos.
        albumBuilder.setCount(3 * 100);

        albumBuilder.setOriginalMenu(false, true, null);
        albumBuilder.start(new SelectCallback() {
            @Override
            public void onPhotosChosen(ArrayList<Photo> photos, boolean isOriginal, int selectFilter, boolean isCrop) {
                DebugLog.log("onresult --");
                // A null or empty result does nothing and leaves this activity open.
                if(photos != null && photos.size()>0){
                    ImageSelectInterfaceActivity activity = ImageSelectInterfaceActivity.this;
                    Activity mActivity = activity.mActivity;
                    DebugLog.log("ImageSelectInterfaceActivity selectFilter: " + selectFilter);
                    // The filter and crop values go into the param map and are also passed
                    // straight to the import thread.
                    MainActivity.getParamMap(mActivity).put("select_filter", selectFilter);
                    MainActivity.getParamMap(mActivity).put("is_crop", isCrop);
                    ProgressDialogHelper progressDialog = new ProgressDialogHelper();
                    progressDialog.show2(activity);
                    new ImageImportThread(activity, photos, progressDialog, selectFilter, mActivity, isCrop).start();
                }
            }

            @Override
            public void release() {
                DebugLog.log("cancel --");
                // Cancelling the picker closes this activity, since it has no screen of its own.
                ImageSelectInterfaceActivity.this.finish();
            }
        });
    }
}
