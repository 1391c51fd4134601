// Stands in for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos): configures and opens the photo picker.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {

    /** The builder whose picker is open; EasyPhotosActivity reads it. */
    public static AlbumBuilder current;

    public final Activity activity;
    public final ImageEngine imageEngine;
    public final boolean screenshotsOnly;
    public int count = 1;
    public boolean originalChecked;
    public boolean originalUsable = true;
    public String originalUnusableHint;
    public SelectCallback callback;

    private AlbumBuilder(Activity activity, ImageEngine imageEngine, boolean screenshotsOnly) {
        this.activity = activity;
        this.imageEngine = imageEngine;
        this.screenshotsOnly = screenshotsOnly;
    }

    /** The camera cell is not offered (isShowCamera); screenshotsOnly lists screenshots alone. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine, boolean screenshotsOnly) {
        return new AlbumBuilder(activity, imageEngine, screenshotsOnly);
    }

    /** At most this many photos can be chosen. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** The "original" box: ticked at start, usable, and the hint shown when it is not usable. */
    public AlbumBuilder setOriginalMenu(boolean isChecked, boolean usable, String unusableHint) {
        this.originalChecked = isChecked;
        this.originalUsable = usable;
        this.originalUnusableHint = unusableHint;
        return this;
    }

    /** Opens the picker; the choice (or the cancel) comes back through the callback. */
    public void start(SelectCallback callback) {
        this.callback = callback;
        current = this;
        activity.startActivity(new Intent(activity, EasyPhotosActivity.class));
    }
}
