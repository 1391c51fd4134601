/*
 * Receives the completion message for ImageListTwo's background work on the Looper it was created
 * on. It hides loading first, then either shows a failure toast or reloads the image list.
 */
package app.doclist;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;

import com.yalantis.ucrop.R;

/**
 * 图片列表后台处理完成回调 Handler。
 * 失败时弹出错误提示，否则重新加载图片列表。
 */
public class ImageListHandler extends Handler {

    private final ImageListTwo activity;

    public ImageListHandler(ImageListTwo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        try {
            activity.hiddenLoading();
            // what == -1 marks failure; any other value, such as 0, counts as success and reloads
            // the list.
            if (msg.what == -1) {
                Toast.makeText(activity, R.string.image_item_failed, Toast.LENGTH_SHORT).show();
            } else {
                activity.loadImageList();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
