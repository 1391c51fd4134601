package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

import java.util.List;

/**
 * 隐藏加载框并继续处理图片列表
 */
public class ImageListRefreshHandler2 extends Handler {

    private final ImageListActivity activity;
    private final List items;

    public ImageListRefreshHandler2(ImageListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Ignores the message content. It always opens showShareDialog with the captured list, false
     * and an empty string, using the activity's current docPath.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        activity.showShareDialog(items, false, "", activity.openListPath);
    }
}
