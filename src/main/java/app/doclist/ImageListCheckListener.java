/*
 * One check-change listener serves two screens: the constructor used fixes type, and
 * onCheckedChanged casts target back to that screen's class. For the image list it records
 * useToAll and applies the current edit to all images when switched on. For theme colors it only
 * records allowDark.
 */
package app.doclist;

import android.widget.CompoundButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ThemeColorActivity;

// 按 type 分派到 ImageListActivity 或 ThemeColorActivity
public final class ImageListCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object target;

    public ImageListCheckListener(ImageListActivity activity) {
        this.type = 0;
        this.target = activity;
    }

    public ImageListCheckListener(ThemeColorActivity activity) {
        this.type = 1;
        this.target = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (type) {
            case 0:
                ImageListActivity activity = (ImageListActivity) target;
                activity.useToAll = isChecked;
                // Unchecking only clears the flag and undoes nothing; a null imageItems also skips
                // applying.
                if (!activity.useToAll || activity.imageItems == null) return;
                activity.applyEditToAll();
                return;
            default:
                ThemeColorActivity themeColorActivity = (ThemeColorActivity) target;
                themeColorActivity.allowDark = isChecked;
                return;
        }
    }
}
