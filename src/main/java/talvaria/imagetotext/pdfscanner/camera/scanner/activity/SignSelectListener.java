/*
 * Routes the PositionedListDialog choices for SignActivity. Index 0 starts MakeSignActivity for
 * request code 111, and index 1 calls openCameraForSign. Index 2 puts clipListener and "photo"
 * into MainActivity's param map, removes "image_clip_list" and starts ImageClipSignActivity. Any
 * other index is ignored.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

public class SignSelectListener implements PositionedListDialog.OnItemSelectedListener {
    public final SignActivity signActivity;

    public SignSelectListener(SignActivity signActivity) {
        this.signActivity = signActivity;
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            signActivity.startActivityForResult(new Intent(signActivity, MakeSignActivity.class), 111);
        }
        // This chain is separate from the check above, but index 0 fails both of its tests, so
        // each call runs at most one branch.
        if (index == 1) {
            signActivity.openCameraForSign();
        } else if (index == 2) {
            MainActivity.getParamMap(signActivity).put("image_clip_listner", signActivity.clipListener);
            MainActivity.getParamMap(signActivity).put("sign_get_type", "photo");
            MainActivity.getParamMap(signActivity).remove("image_clip_list");
            Intent intent = new Intent(signActivity, ImageClipSignActivity.class);
            signActivity.startActivity(intent);
        }
    }
}
