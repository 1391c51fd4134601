/*
 * Applies the choice made in the HD dialog. It clears the activity's dialog reference, stores the
 * index, shows that index's icon and, for indices 1 and 2, rotates the views.
 */
package app.doclist;

import android.widget.ImageButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD;

import com.jiujin.shijuan.cuoti.R;

public class RotateDialogCallback implements DialogHD.OnItemSelectListener {

    public final CameraActivity activity;
    public final int[] rotationIcons;

    public RotateDialogCallback(CameraActivity activity, int[] rotationIcons) {
        this.activity = activity;
        this.rotationIcons = rotationIcons;
    }

    @Override
    public void onItemSelected(int index) {
        // Cleared first so a cancel, reported as a negative index, also drops the reference.
        activity.hdDialog = null;
        if (index < 0) return;
        activity.filterIndex = index;
        ((ImageButton)activity.findViewById(R.id.gh)).setImageResource(rotationIcons[activity.filterIndex]);
        // Index 1 rotates the views to 90 and index 2 to 0; any other index only changes the icon.
        if (activity.filterIndex == 1) {
            activity.rotateViews(90);
        } else if (activity.filterIndex == 2) {
            activity.rotateViews(0);
        }
    }

}
