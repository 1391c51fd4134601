// Stands in for EasyPhotos' SelectCallback (com.huantansheng.easyphotos): the picker's result callback.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    /** The chosen photos, whether "original" was ticked, the filter chosen (0 = none) and whether to crop. */
    public abstract void onPhotosChosen(ArrayList<Photo> photos, boolean isOriginal, int filter, boolean isCrop);

    /** The picker was left without choosing. */
    public void release() {
    }
}
