/*
 * Album picker callback for PicCompressActivity that appends each chosen photo's path to selPaths
 * and updates the selected-count label. release does nothing.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.callback.SelectCallback;

import java.util.ArrayList;


public class PhotoSelectCallback extends SelectCallback {

    public final PicCompressActivity activity;

    public PhotoSelectCallback(PicCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void release() {
    }

    @Override
    public void onPhotosChosen(ArrayList<Photo> photos, boolean isOriginal, int sourceType, boolean isSourceVideo) {
        // Paths build up over repeated picks, so the label shows the running total: picking 2 and
        // then 3 more shows 5. A null or empty pick changes nothing.
        if (photos != null && photos.size() > 0) {
            for (Photo photo : photos) {
                activity.selPaths.add(photo.path);
            }
            activity.selectedCountText.setText("已选择" + activity.selPaths.size() + "张照片");
        }
    }
}
