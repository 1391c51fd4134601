/*
 * Applies each ImageListActivity item's chosen filter to its full-size crop and saves the result
 * as that item's temp picture. It collects every item's temp path into results, in item order.
 * Items whose temp file already exists are skipped, so earlier output is reused. After the loop it
 * posts message 0, and by then results holds one path per item.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.os.Handler;

import app.permission.FileExistence;

import com.auto.crop.SmartCropper;
import com.jiujin.shijuan.cuoti.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.List;

public class ImageFilterThread extends Thread {
    public final ImageListActivity activity;
    /**
     * A raw List filled with String temp paths; the caller supplies it and reads it after message
     * 0.
     */
    public final List results;
    public final Handler handler;

    public ImageFilterThread(ImageListActivity activity, List results, Handler handler) {
        this.activity = activity;
        this.results = results;
        this.handler = handler;
    }

    @Override
    public void run() {
        for (int i=0;i<this.activity.imageItems.size(); i++) {
            String resultPath = FileUtils2.getTempPath(activity.imageItems.get(i).imagePath);
            // An existing temp file is kept as it is, so a changed filter only takes effect here
            // once that file is gone.
            if (!FileExistence.exists2(resultPath)) {
                ImageListActivity.ImageItem imageItem = activity.imageItems.get(i);
                String imagePath = FileUtils2.getCropPath(imageItem.imagePath);
                Bitmap bitmap = FileUtils2.decodeSampledBitmap(imagePath, 2448);
                if (imageItem.filterId == R.id.mx) {
                    bitmap = SmartCropper.zengliang(bitmap);
                } else if (imageItem.filterId == R.id.my) {
                    bitmap = SmartCropper.zengqiangV2(bitmap);
                } else if (imageItem.filterId == R.id.mz) {
                    bitmap = SmartCropper.zengqiangV2Color(bitmap);
                } else if (imageItem.filterId == R.id.ml) {
                    bitmap = SmartCropper.huidu(bitmap);
                } else if (imageItem.filterId == R.id.mk) {
                    bitmap = SmartCropper.heibai(bitmap);
                } else if (imageItem.filterId == R.id.mr) {
                    bitmap = SmartCropper.shengmo(bitmap);
                } else if (imageItem.filterId == R.id.mp) {
                    bitmap = SmartCropper.zengqiangV2(bitmap);
                    bitmap = SmartCropper.tiaoseban(bitmap,1.2F,0,0);
                }
                FileUtils2.saveTempPicture(imageItem.imagePath, bitmap);
            }
            // The path is added whether it was just written or already there, which keeps results
            // aligned with imageItems by index.
            this.results.add(resultPath);
        }
        handler.sendEmptyMessage(0);
    }

}
