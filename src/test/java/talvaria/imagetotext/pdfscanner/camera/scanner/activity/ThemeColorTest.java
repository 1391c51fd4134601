package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.camera.SkinUtils;
import prefs.AppPreferences;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.R;

/** Picking a theme colour stores it and brings MainActivity back recreated in that colour. */
@RunWith(RobolectricTestRunner.class)
public class ThemeColorTest {

    @Test
    public void themeChangeRecreatesMainWithTheColour() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainActivity before = main.get();
        int green = SkinUtils.getSkinColor(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppThemeGreen), "color_main_function");
        assertNotEquals(green, SkinUtils.getSkinColor(before, "color_main_function"));

        ThemeColorActivity theme = Robolectric.buildActivity(ThemeColorActivity.class).setup().get();
        theme.findViewById(R.id.a39).performClick();
        theme.findViewById(R.id.ea).performClick();
        assertEquals("green", AppPreferences.getInstance(theme).getThemeColor());
        assertTrue(theme.isFinishing());
        Intent back = shadowOf(theme).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("recreate", back.getAction());

        main.newIntent(back);
        ShadowLooper.idleMainLooper();
        MainActivity after = main.get();
        assertNotSame(before, after);
        assertEquals(green, SkinUtils.getSkinColor(after, "color_main_function"));
    }
}
