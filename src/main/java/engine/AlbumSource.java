package engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The album picker's image loader: thumbnails are loaded with Glide.
 */
public class AlbumSource implements ImageEngine {
    public static AlbumSource instance;

    public static AlbumSource getInstance() {
        if (instance == null) {
            instance = new AlbumSource();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }
}
