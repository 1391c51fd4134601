package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Bundle;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

/**
 * Tab 3: the profile and settings.
 */
public class Tab3Main extends BaseNavigationActivity {
    public static Tab3Main instance;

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
        return MyActivity.class;
    }
}
