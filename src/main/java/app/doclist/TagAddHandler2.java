/*
 * On any message, hands the first path in pathStack to TagAddActivity through MainActivity's
 * parameter map under open_list_path, starts that activity and leaves edit mode.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

public class TagAddHandler2 extends Handler {
    public final DocListV2Activity activity;
    public TagAddHandler2(DocListV2Activity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(@NonNull Message msg) {
        // pathStack must hold at least one path, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        MainActivity.getParamMap(activity).put("open_list_path", activity.pathStack.get(0));
        Intent intent2 = new Intent(activity, TagAddActivity.class);
        activity.startActivity(intent2);
        activity.setEditMode(false);
    }
}
