package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;

/**
 * Tab 1: the tools (the list from the server on the Google Play build).
 */
public class Tab1Main extends BaseNavigationActivity {
    public static void goHome() {
        goHome(Tab1Main.class);
    }

    @Override
    public Class<?> homeClass() {
        return VipConfig.isGooglePlay() ? AppsV2Activity.class : AppsActivity.class;
    }
}
