package app.camera;

import android.media.MediaScannerConnection;

/**
 * Holds the one scanner connection that FileUtils2.saveImageToGallery opens and MediaScanClient
 * uses and closes.
 */
public class MediaScanHelper {
    public static MediaScannerConnection mediaScannerConnection;
}
