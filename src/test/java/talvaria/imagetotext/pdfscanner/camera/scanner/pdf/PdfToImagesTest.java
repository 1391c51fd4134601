package talvaria.imagetotext.pdfscanner.camera.scanner.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** PDF to images: each page of a picked PDF becomes an image of a new document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfToImagesTest.Renderer.class, PdfToImagesTest.Page.class})
public class PdfToImagesTest {

    /** Robolectric has no PDF renderer: page count and sizes are read with iText; pages stay blank. */
    @Implements(PdfRenderer.class)
    public static class Renderer {
        @RealObject PdfRenderer real;
        PdfReader reader;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor in) throws IOException {
            reader = new PdfReader(new FileInputStream(in.getFileDescriptor()));
        }

        @Implementation
        protected int getPageCount() {
            return reader.getNumberOfPages();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class Page {
        Rectangle size;

        @Implementation
        protected void __constructor__(PdfRenderer outer, int index) {
            size = ((Renderer) Shadow.extract(outer)).reader.getPageSize(index + 1);
        }

        @Implementation
        protected int getWidth() {
            return (int) size.getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) size.getHeight();
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }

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
