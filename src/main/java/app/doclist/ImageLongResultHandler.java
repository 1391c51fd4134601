/*
 * Receives the merge result on the handler's thread and hides loading. On what 1 it shows a load
 * error. Otherwise message.obj holds the merged file path. Depending on the flag given at
 * construction, the file is either decoded at reduced size and saved to the gallery, or passed to
 * the activity's share method as a one-item list.
 */
package app.doclist;

import app.camera.GalleryHelper;
import app.camera.ToastUtils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.util.ArrayList;

public class ImageLongResultHandler extends Handler {
    public final ImageLongActivity2 activity;
    public final boolean saveToGallery;

    public ImageLongResultHandler(ImageLongActivity2 activity, boolean saveToGallery) {
        this.activity = activity;
        this.saveToGallery = saveToGallery;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Loading is hidden before branching, so it clears on both success and failure.
        activity.hiddenLoading();
        if (msg.what == 1) {
            ToastUtils.showShortToast(activity.mActivity, R.string.load_error);
            return;
        }
        if (saveToGallery) {
            String filePath = (String) msg.obj;
            // Decoding uses a 2448 size limit instead of the full merged resolution.
            Bitmap bitmap = FileUtils2.decodeSampledBitmap(filePath, 2448);
            GalleryHelper.saveBitmap(activity, bitmap);
            ToastUtils.showShortToast(activity, R.string.alert_succ);
            // The bitmap is recycled once the gallery save returns; the null check covers a failed
            // decode.
            if (bitmap != null) {
                bitmap.recycle();
            }
        } else {
            String outPath = (String) msg.obj;
            ArrayList<String> out = new ArrayList<>();
            out.add(outPath);
            activity.shareImages(out);
        }
    }
}
