package statusbar;

import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Window insets helpers: whether content is laid out under the system bars, and the status bar's
 * icon colour.
 */
public class WindowHelper {

    public static class WindowInsetsHelper {

        public static void setDecorFitsSystemWindows(Window window, boolean fits) {
            WindowCompat.setDecorFitsSystemWindows(window, fits);
        }

        public static void setLightStatusBar(Window window, boolean light) {
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
        }
    }
}
