package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Bundle;

import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;

/**
 * Tab 1: the tools (the list from the server on the Google Play build).
 */
public class Tab1Main extends BaseNavigationActivity {
    public static Tab1Main instance;

    public static void goHome() {
        if (instance != null) {
            instance.showHome();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public Class<?> homeClass() {
        return VipConfig.isGooglePlay() ? AppsV2Activity.class : AppsActivity.class;
    }
}
