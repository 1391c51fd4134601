package talvaria.imagetotext.pdfscanner.camera.scanner.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ShadowPdfRenderer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** PDF to images: each page of a picked PDF becomes an image of a new document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfToImagesTest {

    @Test
    public void twoPagePdfMakesATwoImageDocument() throws Exception {
        PdfBuildTest.appStarted();
        PdfSelectInterfaceActivity select = PdfConvertTest.pick(PdfConvertTest.pdf("two.pdf", 2), 0);
        PdfBuildTest.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ImageListOne.class.getName(), next.getComponent().getClassName());

        String json = FileUtils2.readFileText((String) MainActivity.getParamMap(select).get("open_list_path"));
        JSONArray img = new JSONObject(json).getJSONArray("img");
        assertEquals(2, img.length());
        for (int i = 0; i < 2; i++) {
            String page = FileUtils2.getImagePath(img.getString(i));
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(page, o);
            // an A4 page (595 x 842 points) at 300 dpi
            assertEquals(2479, o.outWidth);
            assertEquals(3508, o.outHeight);
            assertTrue(new File(FileUtils2.getCropPath(page)).exists());
        }
    }
}
