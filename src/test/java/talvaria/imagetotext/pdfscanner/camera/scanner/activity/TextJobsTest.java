package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.camera.FileOpenUtils;
import app.keys.ChannelKeys;
import app.ui.popup.PopupListDialog;
import app.vip.VipConfig;

import editor.WorkCheckWrapData;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.WorkCheckView;

/** Text jobs started from the one-page screen (ImageClipBlackActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextJobsTest {

    private Map<String, Object> params;

    @Before
    public void setUp() throws Exception {
        StandInServer.startDefault();
        // The program's start lays out the data folders
        params = MainActivity.getParamMap(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** A page with printed lines, saved as the code lays out a document: image file + JSON list. */
    private ImageClipBlackActivity openPage(int type, String... lines) throws Exception {
        Bitmap page = Bitmap.createBitmap(1200, 200 + 160 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(100);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 180 + 160 * i, paint);
        }
        new java.io.File(FileUtils2.getImagePath("")).mkdirs();
        try (FileOutputStream out = new FileOutputStream(FileUtils2.getImagePath("p1.jpg"))) {
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        String docPath = FileUtils2.getDataJsonPath("doc1");
        FileUtils2.writeTextFile(docPath, new JSONObject().put("type", type).put("img", new JSONArray().put("p1.jpg")).toString());
        params.put("open_list_path", docPath);
        ImageClipBlackActivity screen = Robolectric.buildActivity(ImageClipBlackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    static void login() {
        HashMap<String, String> form = new HashMap<>();
        form.put("code", "test-device");
        UserResultData.handLoginResult(HttpUtils.postFormSync(PubApi.API_LOGIN_UUID, form));
    }

    static <T> T await(Callable<T> result) throws Exception {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            T t = result.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no result");
    }

    @Test
    public void ocrPutsThePrintedWordsIntoTheTextScreen() throws Exception {
        login();
        ImageClipBlackActivity screen = openPage(1, "HELLO WORLD");
        assertEquals("Chinese and English", ((TextView) screen.findViewById(com.jiujin.shijuan.cuoti.R.id.a9d)).getText().toString());
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.it).performClick();
        Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(TextViewActivity.class.getName(), next.getComponent().getClassName());
        TextViewActivity text = Robolectric.buildActivity(TextViewActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        String shown = ((EditText) text.findViewById(com.jiujin.shijuan.cuoti.R.id.a9j)).getText().toString();
        assertTrue(shown, shown.contains("HELLO WORLD"));
        // The use is counted against today's text quota
        assertEquals(1, screen.getSharedPreferences("user_settings", 0).getInt(BaseActivity.buildDailyKey("text"), 0));
    }

    @Test
    public void imageToExcelHoldsTheWordsInCells() throws Exception {
        login();
        ImageClipBlackActivity screen = openPage(4, "HELLO WORLD");
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.it).performClick();
        Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(ExcelPreviewActivity.class.getName(), next.getComponent().getClassName());
        StringBuilder cells = new StringBuilder();
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(screen.imageJson.getString("excel_path")))) {
            for (Row row : book.getSheetAt(0)) {
                for (Cell cell : row) {
                    cells.append(cell.getStringCellValue()).append(' ');
                }
            }
        }
        assertTrue(cells.toString(), cells.toString().contains("HELLO") && cells.toString().contains("WORLD"));
        // The use is counted against today's excel quota
        assertEquals(1, screen.getSharedPreferences("user_settings", 0).getInt(BaseActivity.buildDailyKey("excel"), 0));
    }

    @Test
    public void homeworkCheckFlagsTheWrongSum() throws Exception {
        login();
        ImageClipBlackActivity screen = openPage(13, "3+4=7", "12+5=18");
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.it).performClick();
        Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(WorkCheckActivity.class.getName(), next.getComponent().getClassName());
        WorkCheckActivity check = Robolectric.buildActivity(WorkCheckActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, check.workItems.size());
        assertEquals(1, check.errorBeans.size());
        assertTrue(check.workItems.get(check.errorBeans.get(0).index).itemString.replace(" ", "").startsWith("12+5"));
    }

    @Test
    public void oldHomeworkCheckShowsTheTappedError() throws Exception {
        login();
        ImageClipBlackActivity screen = openPage(13, "3+4=7", "12+5=18");
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.it).performClick();
        await(() -> shadowOf(screen).getNextStartedActivity());
        WorkCheckActivityOld check = Robolectric.buildActivity(WorkCheckActivityOld.class).setup().get();
        ShadowLooper.idleMainLooper();
        WorkCheckBean.ItemCoordBean wrong = check.workItems.get(check.errorBeans.get(0).index).itemCoord;
        check.workCheckView.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, wrong.x + 1, wrong.y + 1, 0), new float[9], new Matrix());
        assertEquals(View.VISIBLE, check.detailPanel.getVisibility());
    }

    @Test
    public void homeworkCheckKeepsTheSavedResultsOfOtherPages() throws Exception {
        login();
        ImageClipBlackActivity screen = openPage(13, "3+4=7");
        String docPath = FileUtils2.getDataJsonPath("doc1");
        JSONObject doc = new JSONObject(FileUtils2.readFileText(docPath));
        FileUtils2.writeTextFile(docPath, doc.put("text", new JSONObject().put("p0", "[]")).toString());
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.it).performClick();
        await(() -> shadowOf(screen).getNextStartedActivity());
        JSONObject text = new JSONObject(FileUtils2.readFileText(docPath)).getJSONObject("text");
        assertEquals("[]", text.getString("p0"));
    }

    @Test
    public void homeworkCheckOfAPageWithoutResultsExportsNothing() throws Exception {
        openPage(13, "3+4=7");
        WorkCheckActivity check = Robolectric.buildActivity(WorkCheckActivity.class).setup().get();
        check.findViewById(com.jiujin.shijuan.cuoti.R.id.ib).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new java.io.File(FileUtils2.getTempImagePath("work_check_tmp")).exists());
    }

    @Test
    public void homeworkCheckClosesWhenItsPageFileIsGone() throws Exception {
        params.put("open_list_path", FileUtils2.getDataJsonPath("gone"));
        assertTrue(Robolectric.buildActivity(WorkCheckActivity.class).setup().get().isFinishing());
    }

    @Test
    public void homeworkCheckLabelIsRedrawnWhenShown() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WorkCheckView view = new WorkCheckView(screen);
        screen.setContentView(view);
        ShadowLooper.idleMainLooper();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        view.showLabel("1", 0);
        // Marked for the next draw, though its size is unchanged
        assertTrue(view.isDirty());
        // The screen's own view: a second item's label keeps the size the first one set
        talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.WorkCheckView page = new talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.WorkCheckView(screen);
        WorkCheckWrapData data = new WorkCheckWrapData();
        data.bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        data.items = new ArrayList<>();
        page.setWrapData(data);
        screen.setContentView(page);
        page.showLabel("1", 0);
        ShadowLooper.idleMainLooper();
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        page.showLabel("2", 1);
        assertTrue(page.isDirty());
    }

    @Test
    public void translationShowsTheResult() throws Exception {
        params.put("text_trans_original", "good morning");
        TextTransActivity screen = Robolectric.buildActivity(TextTransActivity.class, new Intent().putExtra("auto", true)).setup().get();
        EditText result = screen.findViewById(com.jiujin.shijuan.cuoti.R.id.tl);
        // The stand-in translator hands each line back as it was sent
        assertEquals("good morning\n", await(() -> result.length() > 0 ? result.getText().toString() : null));
        // The bundled language list names both sides
        assertEquals("Auto detect", ((TextView) screen.findViewById(com.jiujin.shijuan.cuoti.R.id.a8x)).getText().toString());
        assertEquals("Chinese", ((TextView) screen.findViewById(com.jiujin.shijuan.cuoti.R.id.a9d)).getText().toString());
    }

    @Test
    public void languagePickerOpensAndAPickChangesTheLabel() throws Exception {
        ImageClipBlackActivity screen = openPage(1, "HELLO");
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.gv).performClick();
        ShadowLooper.idleMainLooper();
        PopupListDialog picker = (PopupListDialog) ShadowDialog.getLatestDialog();
        // the list is shown once placed at the anchor
        assertEquals(View.VISIBLE, picker.findViewById(com.jiujin.shijuan.cuoti.R.id.tx).getVisibility());
        picker.listView.performItemClick(null, 1, 1);
        assertEquals("English", ((TextView) screen.findViewById(com.jiujin.shijuan.cuoti.R.id.a9d)).getText().toString());
        assertFalse(picker.isShowing());
        ChannelKeys.channelCode = "CHN_ENG";
    }

    @Test
    public void translationKeepsTheChosenTargetLanguage() throws Exception {
        TextTransActivity screen = Robolectric.buildActivity(TextTransActivity.class).setup().get();
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.jl).performClick();
        PopupListDialog list = (PopupListDialog) ShadowDialog.getLatestDialog();
        int english = list.items.indexOf("English");
        list.listView.performItemClick(null, english, english);
        // reopened, the screen reads the choice back
        TextTransActivity again = Robolectric.buildActivity(TextTransActivity.class).setup().get();
        assertEquals("English", ((TextView) again.findViewById(com.jiujin.shijuan.cuoti.R.id.a9d)).getText().toString());
        FileOpenUtils.getInstance(again).prefs.edit().remove("_key_trans_lang_to").commit(); // the store outlives the test
    }

    @Test
    public void pdfToTextReadsThePageAndGoesOn() throws Exception {
        login();
        openPage(1, "HELLO WORLD");
        ImageToTextActivity screen = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        // a scan asked for a page the list lacks leaves the next one free to run
        screen.scanImage(1, false);
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.fn).performClick();
        // the page's reading is done on the main thread, where its event is posted
        String text = await(() -> screen.scanning ? null : screen.scanData.getJSONObject("text").getString("p1.jpg"));
        assertTrue(text, text.contains("HELLO WORLD"));
    }

    /** openPage's page copied as p2.jpg and p3.jpg; the document lists all three. */
    private String threePages() throws Exception {
        openPage(1, "HELLO");
        FileUtils2.copyFile(FileUtils2.getImagePath("p1.jpg"), FileUtils2.getImagePath("p2.jpg"));
        FileUtils2.copyFile(FileUtils2.getImagePath("p1.jpg"), FileUtils2.getImagePath("p3.jpg"));
        String docPath = FileUtils2.getDataJsonPath("doc1");
        FileUtils2.writeTextFile(docPath, new JSONObject().put("type", 1).put("img", new JSONArray().put("p1.jpg").put("p2.jpg").put("p3.jpg")).toString());
        return docPath;
    }

    private static ImageListItem item(ImageToTextActivity screen, String name) {
        for (int i = 0; i < screen.imageContainer.getChildCount(); i++) {
            View child = screen.imageContainer.getChildAt(i);
            if (child instanceof ImageListItem && name.equals(((ImageListItem) child).itemName)) {
                return (ImageListItem) child;
            }
        }
        return null;
    }

    @Test
    public void pdfToTextDeletesTheTickedPageAndKeepsThoseNotShown() throws Exception {
        String docPath = threePages();
        params.put("image_clip_list", new ArrayList<>(Arrays.asList("p2.jpg", "p3.jpg")));
        ImageToTextActivity screen = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.i4).performClick();
        item(screen, "p3.jpg").performClick();
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.i5).performClick();
        assertEquals("[\"p1.jpg\",\"p2.jpg\"]", new JSONObject(FileUtils2.readFileText(docPath)).getJSONArray("img").toString());
    }

    @Test
    public void pdfToTextShowsTheTappedPageOfTheClipList() throws Exception {
        String docPath = threePages();
        JSONObject doc = new JSONObject(FileUtils2.readFileText(docPath));
        FileUtils2.writeTextFile(docPath, doc.put("text", new JSONObject().put("p1.jpg", "ONE").put("p3.jpg", "THREE")).toString());
        params.put("image_clip_list", new ArrayList<>(Arrays.asList("p3.jpg")));
        ImageToTextActivity screen = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        item(screen, "p3.jpg").performClick();
        JSONObject shown = new JSONObject(FileUtils2.readFileText((String) params.get("text_view_path")));
        assertEquals("THREE", shown.getJSONObject("text").getString("p3.jpg"));
        assertEquals("[\"p3.jpg\"]", shown.getJSONArray("img").toString());
    }

    @Test
    public void pdfToTextReadsOnlyTheSelectedPage() throws Exception {
        login();
        threePages();
        params.put("select_images", new ArrayList<>(Arrays.asList("p3.jpg")));
        ImageToTextActivity screen = Robolectric.buildActivity(ImageToTextActivity.class).setup().get();
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.fn).performClick();
        await(() -> screen.scanning ? null : screen);
        assertEquals(ImageListItem.ImageListItemState.SCAN_COMPLITE, item(screen, "p3.jpg").getItemState());
        assertFalse(screen.scanData.getJSONObject("text").has("p1.jpg"));
        // with every selected page read, the start button opens the results
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.fn).performClick();
        assertEquals(TextViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ocrAndExcelAskForLoginFirst() throws Exception {
        UserResultData.clearCache();
        for (int type : new int[]{1, 4}) {
            ImageClipBlackActivity screen = openPage(type, "HELLO");
            screen.findViewById(com.jiujin.shijuan.cuoti.R.id.it).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCheck);
            assertFalse(screen.loading);
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void dailyQuotaStopsOcrAtItsLimit() throws Exception {
        login();
        ImageClipBlackActivity screen = openPage(1, "HELLO");
        screen.getSharedPreferences("user_settings", 0).edit().putInt(BaseActivity.buildDailyKey("text"), VipConfig.vipTextLimit).commit();
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.it).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertFalse(screen.loading);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void watermarkRemovalHandsBackAnImageTheScreenShows() throws Exception {
        login();
        ImageClipBlackActivity screen = openPage(12, "HELLO");
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.it).performClick();
        Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(WatermarkRemovalActivity.class.getName(), next.getComponent().getClassName());
        WatermarkRemovalActivity result = Robolectric.buildActivity(WatermarkRemovalActivity.class, next).setup().get();
        assertTrue(result.outputPath, result.outputPath.endsWith("p1.jpg_edit"));
        assertTrue(result.photoView.getDrawable().getIntrinsicWidth() > 0);
    }
}
