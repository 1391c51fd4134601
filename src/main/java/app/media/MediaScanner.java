/*
 * Asks the Android media scanner to index each given file by its absolute path, one request per
 * file.
 */
package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class MediaScanner {
    public static void scanFiles(Context context, File... files) {
        for (File f : files) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{f.getAbsolutePath()}, null, null);
        }
    }
}
