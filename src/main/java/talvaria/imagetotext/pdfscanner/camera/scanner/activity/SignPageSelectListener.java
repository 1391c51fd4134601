/*
 * Routes the choices of a PositionedListDialog on the signature page. Index 0 starts
 * MakeSignActivity for a result with request code 111, and index 1 calls openCamera. Index 2 puts
 * the activity's clip listener and "photo" into MainActivity's param map, then opens
 * ImageClipSignActivity. Any other index does nothing.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

public class SignPageSelectListener implements PositionedListDialog.OnItemSelectedListener {
    public final SignPageActivity signPageActivity;

    public SignPageSelectListener(SignPageActivity signPageActivity) {
        this.signPageActivity = signPageActivity;
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            signPageActivity.startActivityForResult(new Intent(signPageActivity, MakeSignActivity.class), 111);
        }
        if (index == 1) {
            signPageActivity.openCamera();
        } else if (index == 2) {
            // The map entries are set and a leftover "image_clip_list" entry is removed before
            // startActivity, so they are in place when the next screen opens.
            MainActivity.getParamMap(signPageActivity).put("image_clip_listner", signPageActivity.imageClipListener);
            MainActivity.getParamMap(signPageActivity).put("sign_get_type", "photo");
            MainActivity.getParamMap(signPageActivity).remove("image_clip_list");
            Intent intent = new Intent(signPageActivity, ImageClipSignActivity.class);
            signPageActivity.startActivity(intent);
        }
    }
}
