/*
 * Handles a message from HomeV2Activity by ignoring its content and storing the first selected
 * document path as open_list_path in the shared param map. It then opens TagAddActivity and leaves
 * edit mode. selectedPaths5 must hold at least one path, or get(0) throws.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

public class HomeTagAddHandler extends Handler {
    public final HomeV2Activity activity;

    public HomeTagAddHandler(HomeV2Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        MainActivity.getParamMap(activity).put("open_list_path", activity.selectedPaths5.get(0));
        activity.startActivity(new Intent(activity, TagAddActivity.class));
        activity.setEditMode(false);
    }
}
