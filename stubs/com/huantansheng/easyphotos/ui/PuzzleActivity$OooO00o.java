// Stands in for EasyPhotos' puzzle-screen save callback (com.huantansheng.easyphotos, PuzzleActivity's anonymous callback, under the name the callers use): closes the screen once the collage is saved.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class PuzzleActivity$OooO00o {
    /** The puzzle screen. */
    public final Activity this$0;

    public PuzzleActivity$OooO00o(Activity activity) {
        this.this$0 = activity;
    }

    /** The folder could not be made: the screen closes without a result. */
    public void OooO00o() {
        this$0.finish();
    }

    /** Saved: the file's path goes back as the result. */
    public void OooO0O0(File file) {
        this$0.setResult(Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        this$0.finish();
    }
}
