/*
 * Runs after the page list is shown. It toggles the color mode and relabels the next button for
 * type 3 documents opened from the camera. When the open document is the camera file, it starts a
 * follow-up screen chosen by type. Type 1 opens ImageToTextActivity for several images or
 * ImageClipBlackActivity otherwise. Other types open ImagePintuActivity only when both
 * format_width and format_length are present.
 */
package app.doclist;

import android.content.Intent;
import android.widget.Button;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

import com.yalantis.ucrop.R;

import org.json.JSONArray;

public class StartNextActivityTask implements Runnable {
    public final ImageListActivity activity;
    public final JSONArray array;

    public StartNextActivityTask(ImageListActivity activity, JSONArray array) {
        this.activity = activity;
        this.array = array;
    }

    @Override
    public void run() {
        activity.toggleColorMode();
        // Any failure, such as a missing type key making getInt throw, is swallowed, and the
        // remaining steps are skipped silently.
        try {
            // 判断进入下一步按钮文本
            if (activity.docJson.getInt("type") == 3) {
                if (activity.fromCamera) {
                    Button next = activity.findViewById(com.jiujin.shijuan.cuoti.R.id.fn);
                    next.setText(R.string.str_next);
                }
            }

            // 判断进入编辑裁剪页面
            if (activity.openListPath.equals(activity.cameraFilePath)) {
                if (activity.docJson.getInt("type") == 1) {
                    // Example: two pages give ImageToTextActivity, while one page, or an empty
                    // array, gives ImageClipBlackActivity.
                    Intent intent = new Intent(
                            activity,
                            array.length() > 1 ? ImageToTextActivity.class : ImageClipBlackActivity.class);
                    activity.startActivity(intent);
                } else {
                    boolean hasWidth = activity.docJson.has("format_width");
                    boolean hasHeight = activity.docJson.has("format_length");
                    // If either key is missing, no screen is started.
                    if (hasWidth && hasHeight) {
                        activity.startActivity(new Intent(activity, ImagePintuActivity.class));
                    }
                }
            }
        } catch (Throwable t) {
            // ignore
        }
    }
}
