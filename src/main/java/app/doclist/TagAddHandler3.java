/*
 * Opens the tag screen for the first path in the activity's pathStack, passing it through
 * MainActivity's param map under open_list_path, then leaves edit mode.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

public class TagAddHandler3 extends Handler {
    public final DocListV4Activity activity;

    public TagAddHandler3(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        Intent intent = new Intent(activity, TagAddActivity.class);
        // pathStack must hold at least one path, and any further selected paths are not passed on.
        MainActivity.getParamMap(activity).put("open_list_path", activity.pathStack.get(0));
        activity.startActivity(intent);
        activity.setEditMode(false);
    }
}
