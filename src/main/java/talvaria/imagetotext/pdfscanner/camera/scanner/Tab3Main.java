package talvaria.imagetotext.pdfscanner.camera.scanner;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

/**
 * Tab 3: the profile and settings.
 */
public class Tab3Main extends BaseNavigationActivity {
    public static void goHome() {
        goHome(Tab3Main.class);
    }

    @Override
    public Class<?> homeClass() {
        return MyActivity.class;
    }
}
