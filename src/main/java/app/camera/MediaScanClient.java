/*
 * Scans one file through the MediaScannerConnection held statically in MediaScanHelper: once
 * connected it asks to scan the stored path and MIME type, then disconnects when that scan
 * completes.
 */
package app.camera;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    public final String path;
    public final String mimeType;

    public MediaScanClient(String s, String s2) {
        this.path = s;
        this.mimeType = s2;
    }

    @Override
    public void onMediaScannerConnected() {
        MediaScanHelper.mediaScannerConnection.scanFile(path, mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        MediaScanHelper.mediaScannerConnection.disconnect();
    }
}
