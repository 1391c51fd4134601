package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import talvaria.imagetotext.pdfscanner.camera.scanner.R;

/** The camera's grid overlay: two inner lines each way, drawn for real; the app's resources load. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridLineViewTest {

    @Test
    public void drawsInnerThirdsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("PDF Scanner", context.getString(R.string.app_name));

        GridLineView grid = new GridLineView(context);
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));

        assertEquals(Color.WHITE, bitmap.getPixel(100, 50));
        assertEquals(Color.WHITE, bitmap.getPixel(50, 200));
        assertEquals(0, bitmap.getPixel(50, 50));
        assertEquals(0, bitmap.getPixel(299, 150));
    }
}
