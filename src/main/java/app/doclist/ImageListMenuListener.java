/*
 * Dispatches the item chosen in ImageListTwo's menu by position. Position 0 retakes the current
 * image, 1 asks for confirmation before deleting through DeleteImagesListener, 2 shares, and 3
 * saves the page currently shown. Any other position opens ImageOrderActivity. Saving takes the
 * image name from listJson's "img" array at the ViewPager's current index.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import util.BitmapSaver;
import app.camera.ToastUtils;

import app.vip.VipConfig;

import android.content.Intent;
import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DeleteImagesListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOrderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.yalantis.ucrop.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageListMenuListener implements PositionedListDialog.OnItemSelectedListener {

    public final ImageListTwo activity;

    public ImageListMenuListener(ImageListTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            activity.retakeCurrentImage();
        } else if (position == 1) {
            DialogCheck check = new DialogCheck(activity);
            check.setTitle(activity.getString(R.string.pop_doc_remove_title));
            check.setContent(activity.getString(R.string.pop_doc_remove_content));
            check.listener = new DeleteImagesListener(activity);
            check.show();
        } else if (position == 2) {
            activity.shareImages();
        } else if (position == 3) {
            // When VipConfig.checkPermissionOnSave is false, the save proceeds without asking.
            // Otherwise it proceeds only if checkStoragePermission returns true.
            if (!VipConfig.checkPermissionOnSave || activity.checkStoragePermission()) {
                JSONObject json = activity.listJson;
                int currentItem = activity.viewPager.getCurrentItem();
                try {
                    // getString throws JSONException if "img" is missing or the index is out of
                    // range. The catch below only logs it, so nothing is saved and no toast
                    // appears.
                    String name = json.getJSONArray("img").getString(currentItem);
                    String path;
                    // The camera's temp list resolves image paths through a different helper than
                    // folder documents.
                    if (activity.listPath.equals(activity.cameraFilePath)) {
                        path = FileUtils2.getTempImagePath(name);
                    } else {
                        path = FileUtils2.getImagePath(name);
                    }
                    // Prefer the edited copy when one exists
                    String imagePath = new File(path + "_edit").exists() ? path + "_edit" : path;
                    Bitmap bitmap = FileUtils2.decodeSampledBitmap(imagePath, 2448);
                    BitmapSaver.save(activity, bitmap);
                    ToastUtils.showShortToast(activity, R.string.alert_succ);
                    // The bitmap is recycled once it has been saved. The null check covers a
                    // decode that returned nothing.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Every position above 3 lands here; for example, position 4 opens the reorder screen.
            activity.startActivity(new Intent(activity, ImageOrderActivity.class));
        }
    }
}
