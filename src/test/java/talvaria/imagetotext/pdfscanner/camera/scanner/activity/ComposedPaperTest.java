package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.PdfPrintAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.R;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** A paper composed from wrong questions (ErrorBookListActivity, GroupPaperDetailActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ComposedPaperTest.PrintRecorder.class)
public class ComposedPaperTest {

    @Implements(PrintManager.class)
    public static class PrintRecorder {
        static final List<PrintDocumentAdapter> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(adapter);
            return null;
        }
    }

    private static final int[] COLOURS = {Color.RED, Color.BLUE};

    @Before
    public void start() {
        // The program's start lays out the data folders
        Robolectric.buildActivity(MainActivity.class).setup();
        PrintRecorder.jobs.clear();
    }

    /** Five saved questions whose pictures are red and blue in turn. */
    private static ArrayList<WrongQuestionBean> questions() throws Exception {
        ArrayList<WrongQuestionBean> beans = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(COLOURS[i % 2]);
            File file = new File(FileUtils2.getImagePath("q" + i + ".jpg"));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            WrongQuestionBean bean = new WrongQuestionBean();
            bean.picPath = file.getPath();
            bean.subjectName = "数学";
            bean.time = 1700000000000L + i;
            beans.add(bean);
        }
        return beans;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static ErrorBookListActivity list() throws Exception {
        return Robolectric.buildActivity(ErrorBookListActivity.class,
                new Intent().putExtra("data", questions())).setup().get();
    }

    /** Taps each row of the list (scrolled into view) to select it. */
    private static void selectAll(ErrorBookListActivity list) {
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            list.recyclerView.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            list.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
    }

    /** The list's selection composed into a paper whose visible rows show their pictures. */
    private static GroupPaperDetailActivity paper() throws Exception {
        ErrorBookListActivity list = list();
        list.findViewById(R.id.f6).performClick();
        selectAll(list);
        list.findViewById(R.id.f6).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupPaperDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(list.isFinishing());
        GroupPaperDetailActivity paper = Robolectric.buildActivity(GroupPaperDetailActivity.class, next).setup().get();
        waitFor(() -> ((ImageView) paper.recyclerView.getChildAt(1).findViewById(R.id.ul)).getDrawable() != null);
        return paper;
    }

    @Test
    public void composedPaperIsSavedAsADocument() throws Exception {
        GroupPaperDetailActivity paper = paper();
        assertEquals(5, paper.adapter.getItemCount());
        int rowHeight = paper.recyclerView.getChildAt(0).getHeight();
        // five rows are more than the screen shows: the page binds rows the screen never did
        assertTrue(paper.recyclerView.getHeight() < 5 * rowHeight);
        paper.findViewById(R.id.k0).performClick();
        waitFor(paper::isFinishing);
        assertEquals(ImageWordOneActivity.class.getName(), shadowOf(paper).getNextStartedActivity().getComponent().getClassName());
        String path = (String) MainActivity.getParamMap(paper).get("open_list_path");
        String title = ((TextView) paper.findViewById(R.id.text_title)).getText().toString();
        assertEquals(FileUtils2.getDataJsonPath(title), path);
        JSONArray img = new JSONObject(FileUtils2.readFileText(path)).getJSONArray("img");
        assertEquals(1, img.length());
        // one long page: every row, the questions' pictures in the chosen order
        Bitmap page = BitmapFactory.decodeFile(FileUtils2.getImagePath(img.getString(0)));
        assertEquals(5 * rowHeight, page.getHeight());
        for (int row = 0; row < 2; row++) {
            int px = page.getPixel(20, row * rowHeight + 20);
            assertEquals(Color.red(COLOURS[row]), Color.red(px), 40);
            assertEquals(Color.blue(COLOURS[row]), Color.blue(px), 40);
        }
    }

    @Test
    public void composedPaperIsPrintedAsOnePagePdf() throws Exception {
        GroupPaperDetailActivity paper = paper();
        paper.findViewById(R.id.ek).performClick();
        waitFor(() -> !PrintRecorder.jobs.isEmpty());
        String pdf = ((PdfPrintAdapter) PrintRecorder.jobs.get(0)).filePath;
        assertEquals(FileUtils2.getTempDirPath("scanner.pdf"), pdf);
        assertEquals(1, new PdfReader(pdf).getNumberOfPages());
        assertFalse(paper.isFinishing());
    }

    @Test
    public void renamedPaperIsSavedUnderItsNameAndOpensTheList() throws Exception {
        GroupPaperDetailActivity paper = paper();
        paper.findViewById(R.id.hq).performClick();
        DocLibraryTest.confirm("Algebra");
        paper.findViewById(R.id.ib).performClick();
        waitFor(paper::isFinishing);
        assertEquals(FileUtils2.getDataJsonPath("Algebra"), MainActivity.getParamMap(paper).get("open_list_path"));
        assertTrue(new File(FileUtils2.getDataJsonPath("Algebra")).isFile());
        assertEquals(paper.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // the document screen opens with the list screen on top of it (the latest start comes first)
        assertEquals(ImageListOne.class.getName(), shadowOf(paper).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ImageWordOneActivity.class.getName(), shadowOf(paper).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listSendsOnlyASelection() throws Exception {
        ErrorBookListActivity list = list();
        list.findViewById(R.id.f6).performClick();
        assertEquals(View.VISIBLE, list.bottomBar.getVisibility());
        // nothing selected: the tap stays in select mode and starts nothing
        list.findViewById(R.id.f6).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(list.adapter.selectMode);
        selectAll(list);
        assertEquals("5", list.countView.getText().toString());
        // back leaves select mode and drops the selection, the screen stays
        list.onBackPressed();
        assertFalse(list.adapter.selectMode);
        assertTrue(list.adapter.getSelectedItems().isEmpty());
        assertFalse(list.isFinishing());
    }
}
