package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import standin.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SplashActivity;

/**
 * The program's start under Robolectric as the host (README: Run): the stand-in server, the
 * launcher, then MainActivity; writes target/run/screen.png and the visible texts to
 * target/run/screen.txt. Not a test: surefire runs it only when named (-Dtest=AppRun).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        StandInServer.startDefault();
        File out = new File("target/run");
        out.mkdirs();
        try (PrintWriter log = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            try {
                Robolectric.buildActivity(SplashActivity.class).setup();
                log.println("SplashActivity went on");
            } catch (RuntimeException e) {
                // The signature check stops the launcher here, as the code says
                log.println("SplashActivity stopped: " + e);
            }
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            View root = main.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2160);
            Bitmap bitmap = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            log.println("Screen: " + main.getClass().getSimpleName());
            texts(root, log);
        }
    }

    private static void texts(View view, PrintWriter log) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            log.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), log);
            }
        }
    }
}
