package talvaria.imagetotext.pdfscanner.camera.scanner.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.ImageView;

import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.R;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** A PDF built from a document's pages in the preview screen, then printed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PdfBuildTest.RecordingPrintManager.class)
public class PdfBuildTest {

    /** Records what reaches the print manager. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        static final List<PrintDocumentAdapter> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(adapter);
            return null;
        }
    }

    /** The app lays out its data folders as MainActivity starts. */
    static void appStarted() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ArrayList<String> pages(int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Bitmap bm = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            new Canvas(bm).drawColor(i == 0 ? Color.RED : Color.BLUE);
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getPath());
        }
        return paths;
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void buildsA4LandscapeWithPasswordAndPageNumbersThenPrints() throws Exception {
        appStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFPreviewRecycleActivity.class)
                .putStringArrayListExtra("image_list", pages(2)).putExtra("pdf_name", "built");
        PDFPreviewRecycleActivity activity = Robolectric.buildActivity(PDFPreviewRecycleActivity.class, intent).setup().get();
        activity.findViewById(R.id.ds).performClick();
        // the settings page answers page numbers in the middle and a password
        activity.findViewById(R.id.ei).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("No page numbers", Robolectric.buildActivity(PDFSettingActivity.class, settings).setup().get().pageText.getText().toString());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK,
                new Intent().putExtra("_pageIndexPosition_", 2).putExtra("_pwd_", "abc"));

        RecordingPrintManager.jobs.clear();
        activity.findViewById(R.id.ek).performClick();
        waitFor(() -> !RecordingPrintManager.jobs.isEmpty());

        String path = FileUtils2.getTempDirPath("built.pdf");
        assertThrows(BadPasswordException.class, () -> new PdfReader(path));
        PdfReader reader = new PdfReader(path, "abc".getBytes());
        assertEquals(2, reader.getNumberOfPages());
        assertEquals(842f, reader.getPageSize(1).getWidth(), 0.5f);
        assertEquals(595f, reader.getPageSize(1).getHeight(), 0.5f);
        // each page carries its number at the middle of the bottom edge and, for a user who is not
        // VIP, the mark: two fifths of the page wide, 30 in from the right
        for (int page = 1; page <= 2; page++) {
            boolean numbered = false, marked = false;
            for (float[] s : imageSpots(reader, page)) {
                numbered |= Math.abs(s[0] - 421) < 1 && Math.abs(s[1] - 20) < 1;
                marked |= Math.abs(s[0] - (842 - 842 * 2 / 5f - 30)) < 1 && Math.abs(s[1] - 10) < 1;
            }
            assertTrue(numbered && marked);
        }
        assertNotNull(RecordingPrintManager.jobs.get(0));
    }

    @Test
    public void backWhileAnOutsidePdfIsStillPreparedClosesTheScreen() throws Exception {
        appStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFPreviewRecycleActivity.class)
                .putExtra("pdf_path", PdfConvertTest.pdf("outside.pdf", 2).getPath());
        PDFPreviewRecycleActivity activity = Robolectric.buildActivity(PDFPreviewRecycleActivity.class, intent).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watermarkFromTheDialogMarksEveryPageAlike() throws Exception {
        appStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFPreviewRecycleActivity.class)
                .putStringArrayListExtra("image_list", pages(3)).putExtra("pdf_name", "marked");
        PDFPreviewRecycleActivity activity = Robolectric.buildActivity(PDFPreviewRecycleActivity.class, intent).setup().get();
        activity.findViewById(R.id.dt).performClick();
        activity.findViewById(R.id.gp).performClick();
        activity.inkDialog.findViewById(R.id.f1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecordingPrintManager.jobs.clear();
        activity.findViewById(R.id.ek).performClick();
        waitFor(() -> !RecordingPrintManager.jobs.isEmpty());

        PdfReader reader = new PdfReader(FileUtils2.getTempDirPath("marked.pdf"));
        assertEquals(3, reader.getNumberOfPages());
        for (int page = 2; page <= 3; page++) {
            assertEquals(imageSpots(reader, 1).size(), imageSpots(reader, page).size());
        }
        assertEquals(81f, activity.waterMarkInfo.waterSize, 0.5f);
    }

    @Test
    public void previewPageImageSpansItsRow() throws Exception {
        appStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFPreviewRecycleActivity.class)
                .putStringArrayListExtra("image_list", pages(1)).putExtra("pdf_name", "wide");
        PDFPreviewRecycleActivity activity = Robolectric.buildActivity(PDFPreviewRecycleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = activity.recyclerView.getLayoutManager().findViewByPosition(0);
        ImageView page = row.findViewById(R.id.q8);
        waitFor(() -> page.getDrawable() != null && page.getHeight() > 0);
        // the 300x400 page fills the row's width at its own ratio
        assertEquals(row.getWidth(), page.getWidth());
        assertEquals(page.getWidth() * 4 / 3f, page.getHeight(), 2);
    }

    static List<float[]> imageSpots(PdfReader reader, int page) throws Exception {
        List<float[]> spots = new ArrayList<>();
        new PdfReaderContentParser(reader).processContent(page, new RenderListener() {
            public void beginTextBlock() { }
            public void renderText(TextRenderInfo info) { }
            public void endTextBlock() { }
            public void renderImage(ImageRenderInfo info) {
                spots.add(new float[]{info.getStartPoint().get(0), info.getStartPoint().get(1)});
            }
        });
        return spots;
    }
}
