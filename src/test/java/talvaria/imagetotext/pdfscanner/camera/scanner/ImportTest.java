package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/** A shared image and an opened PDF (pages read through ShadowPdfRenderer) each become a new document (jsonData/data + jsonData/image). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class ImportTest {

    @Test
    public void sharedImageBecomesNewDocument() throws Exception {
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
        Bitmap bmp = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(jpg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();

        Intent next = waitForStart(main);
        assertEquals(ImageListActivity.class.getName(), next.getComponent().getClassName());
        JSONArray img = documentImages(main);
        assertEquals(1, img.length());
        File copy = new File(talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2.getImagePath(img.getString(0)));
        assertTrue(copy.length() > 0);
        assertTrue(jpg.exists());
    }

    @Test
    public void sharedTextWithNoFileLeavesTheHomeScreenOpen() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void openedPdfBecomesNewDocumentWithOneImagePerPage() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "opened.pdf");
        Document doc = new Document(PageSize.A6);
        PdfWriter.getInstance(doc, new FileOutputStream(pdf));
        doc.open();
        doc.add(new Paragraph("page 1"));
        doc.newPage();
        doc.add(new Paragraph("page 2"));
        doc.close();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();

        Intent next = waitForStart(main);
        assertEquals(ImageListOne.class.getName(), next.getComponent().getClassName());
        assertEquals(2, documentImages(main).length());
    }

    private static Intent waitForStart(MainActivity main) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(main).getNextStartedActivity();
            while (started != null) {
                String cls = started.getComponent() == null ? "" : started.getComponent().getClassName();
                if (cls.startsWith(ImageListActivity.class.getName()) || cls.equals(ImageListOne.class.getName())) {
                    return started;
                }
                started = shadowOf(main).getNextStartedActivity();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no document screen started");
    }

    private static JSONArray documentImages(MainActivity main) throws Exception {
        String path = (String) MainActivity.getParamMap(main).get("open_list_path");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertEquals(2, json.getInt("type"));
        return json.getJSONArray("img");
    }
}
