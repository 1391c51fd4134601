/*
 * Main-thread step that hides loading, then finishes with the result on the last image or moves
 * selectedIndex forward and shows the next image. It tracks selectedIndex rather than imageIndex,
 * and it decodes the next file itself instead of calling loadBitmapIntoLayout.
 */
package app.doclist;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

public class ClipPreviewHandler extends Handler {
    public final ImageClipOneActivity activity;

    public ClipPreviewHandler(ImageClipOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        activity.hiddenLoading();
        if (activity.selectedIndex == activity.imageList.size() - 1) {
            activity.finishWithResult();
        } else {
            activity.selectedIndex += 1;
            String imgName = activity.imageList.get(activity.selectedIndex);
            String imgPath = FileUtils2.getImagePath(imgName);
            // The decoded bitmap is kept as originalBitmap, which CropSaveThread falls back to
            // when the frame is left at the corners.
            activity.originalBitmap = BitmapFactory.decodeFile(imgPath);
            activity.imageLayout.setImage(activity.originalBitmap);
        }
    }
}
