/*
 * Holds three static quality levels that callers share, starting at 60 preview, 80 capture and 90
 * save until applyQualitySettings replaces them.
 */
package config2;

import prefs.AppPreferences;

import app.cloudsync.SyncManager;

import app.camera.ToastUtils;

import android.content.Context;

import com.yalantis.ucrop.R;

import app.keys.ChannelKeys;

public class ScanQualityConfig extends ChannelKeys {
    public static int previewQuality = 60; 
    public static int captureQuality = 80; 
    public static int saveQuality = 90; 

    public static void applyQualitySettings(Context context) {
        // A stored highLight value of 1 takes priority: all three levels become 100 and a short
        // toast is shown; otherwise both remaining branches set 76, 60, 76.
        if (AppPreferences.getInstance(context).store.preferences.getInt("highLight", 0) == 1) {
            ScanQualityConfig.captureQuality = 100;
            ScanQualityConfig.previewQuality = 100;
            ScanQualityConfig.saveQuality = 100;
            ToastUtils.showShortToast(context, R.string.highlight_scan);

        } else if (SyncManager.isSynOpen(context)) {
            ScanQualityConfig.captureQuality = 76;
            ScanQualityConfig.previewQuality = 60;
            ScanQualityConfig.saveQuality = 76;

        } else {
            ScanQualityConfig.captureQuality = 76;
            ScanQualityConfig.previewQuality = 60;
            ScanQualityConfig.saveQuality = 76;

        }
    }
}
