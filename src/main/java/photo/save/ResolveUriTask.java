/*
 * Turns the URI of a saved image into a file path and reports it to the callback: OooO0O0 with a
 * File when a path is found, OooO00o when none is. It handles document URIs from the external
 * storage, downloads and media providers. Plain content URIs are resolved through
 * UriUtils.getDataColumn, and file URIs by their path. ImageSaveTask posts it to the UI thread
 * with the content URI returned by its MediaStore insert.
 */
package photo.save;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import app.storage.UriUtils;

import com.huantansheng.easyphotos.ui.PuzzleActivity$OooO00o;

import java.io.File;

public class ResolveUriTask implements Runnable {
    public final Activity activity;
    public final Uri uri;
    public final SaveCallback callback;

    public ResolveUriTask(Activity activity, Uri uri, SaveCallback callback) {
        this.activity = activity;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = activity;
        String result = null;
        String last;
        int version = Build.VERSION.SDK_INT;
        Log.d("pdfscanner","123================123");
        // A document URI carries a provider-specific id that has to be mapped to a path or a
        // MediaStore row before a data column can be read.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            String docId;
            String last2;
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                docId = DocumentsContract.getDocumentId(uri);
                // Ids look like volume:relative path. For example, "primary:DCIM/a.png" becomes
                // the primary storage root plus "/DCIM/a.png". Other volumes leave result null.
                String[] split = docId.split(":");
                last2 = split[0];
                if ("primary".equalsIgnoreCase(last2)) {
                    last = split[1];
                    if (version < 29) {
                        result = Environment.getExternalStorageDirectory() + "/" + last;
                    } else {
                        // From API 29 the path is still built under the primary external storage root.
                        result = Environment.getExternalStorageDirectory() + "/" + last;
                    }
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                docId = DocumentsContract.getDocumentId(uri);
                // A downloads document id that is not numeric leaves result null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    result = UriUtils.getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    result = null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                docId = DocumentsContract.getDocumentId(uri);
                // Ids look like type:row id. For example, "image:17" queries the external images
                // table for _id 17. Types other than image, video or audio leave mediaUri null,
                // and null is passed to getDataColumn as is.
                String[] split = docId.split(":");
                last2 = split[0];
                String selection = "_id=?";
                Uri mediaUri = null;
                if ("image".equals(last2)) {
                    mediaUri = MediaStore.Images.Media.getContentUri("external");
                } else if ("video".equals(last2)) {
                    mediaUri = MediaStore.Video.Media.getContentUri("external");
                } else if ("audio".equals(last2)) {
                    mediaUri = MediaStore.Audio.Media.getContentUri("external");
                }
                String[] selectionArgs = new String[]{split[1]};
                result = UriUtils.getDataColumn(context, mediaUri, selection, selectionArgs);
            }
        } // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this authority, the last path segment is taken as the path itself, with no
            // query.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                result = uri.getLastPathSegment();
            } else {
                result = UriUtils.getDataColumn(context, uri, null, null);
            }
        } // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File URIs already hold the path.
            result = uri.getPath();
        }
        // A null result, including any unhandled scheme or document authority, ends in OooO00o.
        // Otherwise the path is wrapped in a File without checking that it exists.
        if (result == null) {
            ((PuzzleActivity$OooO00o) callback).OooO00o();
        } else {
            ((PuzzleActivity$OooO00o) callback).OooO0O0(new File(result));
        }

    }
}
