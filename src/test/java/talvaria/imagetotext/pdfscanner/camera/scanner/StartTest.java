package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SplashActivity;

/** The program's start: the launcher's signature check, then MainActivity and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStopsAtTheSignatureCheck() {
        // This build is not signed with a known certificate: the check divides by zero.
        assertThrows(ArithmeticException.class, () -> Robolectric.buildActivity(SplashActivity.class).setup());
    }

    @Test
    public void mainShowsFourTabsByChannel() {
        Robolectric.setupContentProvider(PicassoProvider.class); // Android creates it as the app starts
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // CHANNEL_NAME v2: home, tools, documents, account
        assertEquals(HomeV2Activity.class, screenIn(main));
        int[] tabs = {R.id.a7h, R.id.a7i, R.id.a7j, R.id.a7g};
        Class<?>[] screens = {AppsActivity.class, DocListV2Activity.class, MyActivity.class, HomeV2Activity.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], screenIn(main));
        }
    }

    @Test
    public void lastToolsTileScrollsIntoView() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.a7h).performClick();
        ShadowLooper.idleMainLooper();
        View last = AppsActivity.instance.findViewById(R.id.dc);
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight() && last.getHeight() > 0);
    }

    private static Class<?> screenIn(MainActivity main) {
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        return ((BaseNavigationActivity) tab).getLocalActivityManager().getCurrentActivity().getClass();
    }
}
