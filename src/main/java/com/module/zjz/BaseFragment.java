/*
 * Fragment base with overridable hooks: clearCache does nothing, and getPreviewBitmap returns
 * null.
 */
package com.module.zjz;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public void clearCache() {
    }

    public Bitmap getPreviewBitmap(boolean cameraFront) {
        return null;
    }
}
