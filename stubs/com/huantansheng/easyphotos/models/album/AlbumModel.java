// Stands in for EasyPhotos' AlbumModel (com.huantansheng.easyphotos): lists the device's images from MediaStore.
package com.huantansheng.easyphotos.models.album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class AlbumModel {

    public interface CallBack {
        void onAlbumWorkedCallBack();
    }

    private static final AlbumModel instance = new AlbumModel();

    /** Images of the last query, newest first. */
    public volatile ArrayList<Photo> photos = new ArrayList<>();

    public static AlbumModel getInstance() {
        return instance;
    }

    /** Reloads the image list in the background, then calls back (if given). */
    public void query(Context context, CallBack callBack) {
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            photos = load(app);
            if (callBack != null) callBack.onAlbumWorkedCallBack();
        }).start();
    }

    public static ArrayList<Photo> load(Context context) {
        ArrayList<Photo> list = new ArrayList<>();
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = context.getContentResolver().query(base, null, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                long id = getLong(c, MediaStore.Images.Media._ID);
                list.add(new Photo(getString(c, MediaStore.Images.Media.DISPLAY_NAME),
                        ContentUris.withAppendedId(base, id),
                        getString(c, MediaStore.Images.Media.DATA),
                        getLong(c, MediaStore.Images.Media.DATE_MODIFIED),
                        (int) getLong(c, MediaStore.Images.Media.WIDTH),
                        (int) getLong(c, MediaStore.Images.Media.HEIGHT),
                        (int) getLong(c, MediaStore.Images.Media.ORIENTATION),
                        getLong(c, MediaStore.Images.Media.SIZE), 0L,
                        getString(c, MediaStore.Images.Media.MIME_TYPE)));
            }
        } catch (RuntimeException e) {
            // no permission or no media provider: an empty album
        }
        return list;
    }

    private static long getLong(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0L : c.getLong(i);
    }

    private static String getString(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }
}
