package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import prefs.AppPreferences;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseNavigationActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.R;

/** The account tab's switches: each one the user may change is stored; close-ads needs VIP. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachToggleIsStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.a7j).performClick();
        ShadowLooper.idleMainLooper();
        MyActivity my = (MyActivity) ((BaseNavigationActivity) main.getLocalActivityManager().getCurrentActivity())
                .getLocalActivityManager().getCurrentActivity();
        SharedPreferences prefs = AppPreferences.getInstance(my).store.preferences;

        flip(my, R.id.ie);
        assertEquals(1, AppPreferences.getInstance(my).getResolutionMode());
        flip(my, R.id.fp);
        assertEquals(1, prefs.getInt("goto_edit", 0));
        // the crop switch shows "on" while the stored value is 0
        assertTrue(((Switch) my.findViewById(R.id.ew)).isChecked());
        flip(my, R.id.ew);
        assertEquals(1, AppPreferences.getInstance(my).getClipMode());
        assertFalse(((Switch) my.findViewById(R.id.ew)).isChecked());
        flip(my, R.id.ie);
        assertEquals(0, prefs.getInt("highLight", 0));

        // closing ads is for VIPs only: the switch goes back and nothing is stored
        flip(my, R.id.ey);
        assertFalse(((Switch) my.findViewById(R.id.ey)).isChecked());
        assertEquals(0, prefs.getInt("close_ads", 0));
    }

    private static void flip(MyActivity my, int id) {
        my.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
