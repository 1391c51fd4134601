/*
 * Converts between files and Uris and queries a content provider for a Uri's "_data" column.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.Locale;

import config.AlbumConfig;

/**
 * Convert between Uri and File
 * get DataColumn From ContentResolver
 */
public class UriUtils {
    private static final String TAG = "UriUtils";

    /**
     * Returns the first row's "_data" value, or null when the cursor is null or empty. It also
     * returns null when the column is missing, which raises IllegalArgumentException and is
     * logged. The cursor is closed in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = new String[]{"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (IllegalArgumentException ex) {
            Log.i(TAG, String.format(Locale.getDefault(), "getDataColumn: _data - [%s]", ex.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static Uri getFileUri(Context context, File file) {
        // On Android N and later this always throws NullPointerException after reading
        // AlbumConfig.mode; only older releases get a file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // reading the field makes sure the config class is initialised
            int mode = AlbumConfig.mode;
            throw new NullPointerException("Setting.fileProviderAuthority must not be null.");
        } else {
            return Uri.fromFile(file);
        }
    }
}
