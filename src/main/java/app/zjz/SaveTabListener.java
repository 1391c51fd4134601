package app.zjz;

import com.google.android.material.tabs.OooO0OO_2;
import com.module.zjz.ZjzSaveActivity;

/**
 * Holds the save activity; declares no methods of its own here.
 */
public class SaveTabListener implements OooO0OO_2.OooO0O0_2 {

    public final ZjzSaveActivity activity;

    public SaveTabListener(ZjzSaveActivity activity) {
        this.activity = activity;
    }

}
