package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextJobsTest.await;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextJobsTest.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.camera.ApiEndpoints;
import app.doclist.Pdf2WordThread;
import app.vip.VipConfig;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

import model.ClipResultEvent;
import standin.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ShadowPdfRenderer;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** Image to Word (ImageWordOne/Two) and exam-paper cleanup (ImagePaperActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class WordAndPaperTest {

    private Map<String, Object> params;

    @Before
    public void setUp() throws Exception {
        StandInServer.startDefault();
        params = MainActivity.getParamMap(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** A document of one page with the words printed large, opened as the current list; returns the page's path. */
    private String page(String words) throws Exception {
        Bitmap page = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(100);
        canvas.drawText(words, 60, 240, paint);
        String path = FileUtils2.getImagePath("p1.jpg");
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        String docPath = FileUtils2.getDataJsonPath("doc1");
        FileUtils2.writeTextFile(docPath, new JSONObject().put("type", 0).put("img", new JSONArray().put("p1.jpg")).toString());
        params.put("open_list_path", docPath);
        return path;
    }

    private static int usedToday(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", 0).getInt(BaseActivity.buildDailyKey(key), 0);
    }

    @Test
    public void imageToWordDownloadsADocxWithThePrintedWords() throws Exception {
        login();
        page("HELLO WORLD");
        ImageWordOneActivity screen = Robolectric.buildActivity(ImageWordOneActivity.class).setup().get();
        screen.findViewById(R.id.fn).performClick();
        Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(ImageWordTwoActivity.class.getName(), next.getComponent().getClassName());
        String text;
        try (XWPFDocument docx = new XWPFDocument(new FileInputStream(screen.wordPath))) {
            text = new XWPFWordExtractor(docx).getText();
        }
        assertTrue(text, text.contains("HELLO WORLD"));
        assertEquals(1, usedToday("image2word"));
        // The result screen shows the converted pages; sharing the file is for VIP only
        ImageWordTwoActivity result = Robolectric.buildActivity(ImageWordTwoActivity.class, next).setup().get();
        assertEquals(1, result.imagePaths.size());
        assertEquals(screen.wordPath, result.wordPath);
        result.findViewById(R.id.ip).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        // Opened again (today's quota now used up), the document goes straight to its result
        ImageWordOneActivity again = Robolectric.buildActivity(ImageWordOneActivity.class).setup().get();
        again.findViewById(R.id.fn).performClick();
        assertEquals(ImageWordTwoActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(again.converting);
    }

    @Test
    public void imageToWordAsksForLoginThenStopsAtTheDailyLimit() throws Exception {
        UserResultData.clearCache();
        page("HELLO");
        ImageWordOneActivity screen = Robolectric.buildActivity(ImageWordOneActivity.class).setup().get();
        screen.findViewById(R.id.fn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCheck);
        assertFalse(screen.converting);

        login();
        screen.getSharedPreferences("user_settings", 0).edit().putInt(BaseActivity.buildDailyKey("image2word"), VipConfig.docToWordLimit).commit();
        screen.findViewById(R.id.fn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertFalse(screen.converting);
    }

    @Test
    public void aFailedWordUploadEndsWithTheFailureToast() throws Exception {
        String path = page("HELLO");
        ImageWordOneActivity screen = Robolectric.buildActivity(ImageWordOneActivity.class).setup().get();
        String url = ApiEndpoints.PDF_TO_WORD_URL;
        ApiEndpoints.PDF_TO_WORD_URL = "http://127.0.0.1:1/"; // nothing listens there: a network error
        try {
            new Pdf2WordThread(screen, path).run();
        } finally {
            ApiEndpoints.PDF_TO_WORD_URL = url;
        }
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.convert_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameRefusesATakenNameKeepingTheTitleThenRenamesTwice() throws Exception {
        page("HELLO");
        DocLibraryTest.writeDoc("taken");
        ImageWordOneActivity screen = Robolectric.buildActivity(ImageWordOneActivity.class).setup().get();
        screen.findViewById(R.id.jk).performClick();
        assertTrue(DocLibraryTest.confirm("taken").isShowing());
        assertEquals("doc1", screen.titleView.getText().toString());
        DocLibraryTest.confirm("B");
        screen.findViewById(R.id.jk).performClick();
        DocLibraryTest.confirm("C");
        assertTrue(new File(FileUtils2.getDataJsonPath("C")).isFile());
        // The result screen's rename refuses a taken name the same way
        ImageWordTwoActivity result = Robolectric.buildActivity(ImageWordTwoActivity.class).setup().get();
        result.findViewById(R.id.jk).performClick();
        assertTrue(DocLibraryTest.confirm("taken").isShowing());
        assertEquals("C", result.fileName);
    }

    @Test
    public void paperCleanupWritesTheCleanedPageAndTheToggleShowsEach() throws Exception {
        login();
        String original = page("HELLO");
        ActivityController<ImagePaperActivity> controller = Robolectric.buildActivity(ImagePaperActivity.class).setup();
        ImagePaperActivity screen = controller.get();
        await(() -> screen.pages.get(0).path.endsWith("_sj") ? screen : null);
        assertTrue(new File(original + "_sj").exists());
        controller.pause().resume(); // back from another screen: the pages are read again
        ImagePaperActivity.ImageItem item = screen.pages.get(0);
        assertEquals(original + "_sj", item.path);
        screen.findViewById(R.id.k1).performClick(); // a wrong question is taken from the cleaned page
        assertEquals(original + "_sj", MainActivity.getParamMap(screen).get("wrong_question_image"));
        assertEquals(screen.getString(R.string.show_o), screen.modeText.getText().toString());
        assertEquals(1, usedToday("shijuan"));

        screen.findViewById(R.id.iw).performClick();
        assertEquals(original, item.path);
        assertEquals(screen.getString(R.string.show_sj), screen.modeText.getText().toString());
        screen.findViewById(R.id.iw).performClick();
        assertEquals(original + "_sj", item.path);

        // A crop of the page: RefreshThread shows the cropped page; the stale cleaned page goes, the original stays
        screen.findViewById(R.id.i2).performClick();
        ImageClipMoreActivity clip = Robolectric.buildActivity(ImageClipMoreActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        clip.findViewById(R.id.eu).performClick();
        await(() -> item.path.endsWith("_edit") ? item : null);
        assertEquals(original + "_edit", item.path);
        assertFalse(new File(original + "_sj").exists());
        assertTrue(new File(original).exists());
    }

    @Test
    public void paperCleanupAppliesACropToThePageLeftAfterADelete() throws Exception {
        UserResultData.clearCache();
        String first = page("HELLO");
        String second = FileUtils2.getImagePath("p2.jpg");
        FileUtils2.copyFile(first, second);
        FileUtils2.writeTextFile((String) params.get("open_list_path"), new JSONObject().put("type", 0).put("img", new JSONArray().put("p1.jpg").put("p2.jpg")).toString());
        ImagePaperActivity screen = Robolectric.buildActivity(ImagePaperActivity.class).setup().get();
        screen.findViewById(R.id.i4).performClick();
        ((DialogCheck) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
        ImagePaperActivity.ImageItem item = screen.pages.get(0);
        CommonUtils.postEvent(new ClipResultEvent(""));
        await(() -> item.path.endsWith("_edit") ? item : null);
        assertEquals(second + "_edit", item.path);
    }

    @Test
    public void paperCleanupClosesOnADocumentWithNoPages() throws Exception {
        UserResultData.clearCache();
        page("HELLO");
        FileUtils2.writeTextFile((String) params.get("open_list_path"), new JSONObject().put("type", 0).put("img", new JSONArray()).toString());
        assertTrue(Robolectric.buildActivity(ImagePaperActivity.class).setup().get().isFinishing());
    }

    @Test
    public void paperCleanupClosesWhenStartedWithoutADocument() throws Exception {
        params.remove("open_list_path");
        assertTrue(Robolectric.buildActivity(ImagePaperActivity.class).create().destroy().get().isFinishing());
    }

    @Test
    public void paperCleanupAsksForLoginThenStopsAtTheDailyLimit() throws Exception {
        UserResultData.clearCache();
        page("HELLO");
        ImagePaperActivity screen = Robolectric.buildActivity(ImagePaperActivity.class).setup().get();
        // Refusing to log in drops the new document and closes the screen
        ((DialogCheck) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_cancle).performClick();
        assertFalse(new File(screen.openListPath).exists());
        assertTrue(screen.isFinishing());

        login();
        page("HELLO");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", 0).edit()
                .putInt(BaseActivity.buildDailyKey("shijuan"), VipConfig.vipShijuanLimit).commit();
        Robolectric.buildActivity(ImagePaperActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
    }
}
