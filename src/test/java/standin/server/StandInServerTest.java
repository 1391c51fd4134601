package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.ApiEndpoints;
import app.vip.VipConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** The stand-in server's real work, reached through the app's own calling code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandInServerTest {

    @BeforeClass
    public static void start() throws Exception {
        StandInServer.startDefault();
    }

    @Test
    public void ocrBringsBackThePrintedWordsFromBothServices() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String page = page("Hello scanner world");
        String[] got = new String[1];
        // ocrApiType 2: the backend's recognition, answered on the calling thread
        BaiduOcrUtils.recognizeImage(screen, ApiEndpoints.OCR_URL, page, (res, e) -> got[0] = res);
        assertTrue(got[0], BaiduOcrUtils.parseOcrResult(new JSONObject(got[0])).contains("\"text\":\"Hello scanner world\""));

        // any other type: Baidu's OCR with a fetched token, answered on the UI thread
        VipConfig.ocrApiType = 1;
        got[0] = null;
        BaiduOcrUtils.recognizeImage(screen, ApiEndpoints.OCR_URL, page, (res, e) -> got[0] = res);
        await(() -> got[0] != null);
        try {
            assertEquals("Hello scanner world", BaiduOcrUtils.parseOcrResult(new JSONObject(got[0])));
        } finally {
            VipConfig.ocrApiType = 2;
        }
    }

    @Test
    public void pdfToExcelRoundTripDownloadsAReadableSheet() throws Exception {
        // the program's start lays out the data folders
        Robolectric.buildActivity(MainActivity.class).setup();
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(pdf));
        doc.open();
        doc.add(new Paragraph("Quarterly report"));
        doc.close();

        PdfSelectInterfaceActivity select = Robolectric.buildActivity(PdfSelectInterfaceActivity.class).setup().get();
        select.uploadFiles(ApiEndpoints.PDF_TO_EXCEL_UPLOAD_URL, List.of(pdf.getPath()), "xls");
        await(() -> convertList().contains("convert_key"));

        // the export list polls the conversion and downloads the result
        Robolectric.buildActivity(ExportListActivity.class).setup();
        File xls = new File(FileUtils2.getExportPath("report.xls"));
        await(() -> !convertList().contains("convert_key"));
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
            assertEquals("Quarterly report", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void scanScreenBuildsASheetAndChecksSums() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        prefsOf().edit().putString("token", "t").commit();

        // type 4, image to Excel: the sheet is downloaded and today's excel use counted
        ImageClipBlackActivity excel = scan(4, "Name            Price", "Apple            12");
        await(() -> excel.imageJson.has("excel_path") && excel.isFinishing());
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(excel.imageJson.getString("excel_path")))) {
            assertEquals("Name", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
            assertEquals("12", wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
        }
        assertEquals(1, prefsOf().getInt(BaseActivity.buildDailyKey("excel"), 0));

        // type 13, homework check: each sum is marked in the document's text
        ImageClipBlackActivity sums = scan(13, "13 + 24 = 37", "6 x 7 = 41");
        await(() -> FileUtils2.readFileText(sums.htmlPath).contains("Answer"));
        String items = new JSONObject(FileUtils2.readFileText(sums.htmlPath)).getJSONObject("text").getString("page");
        assertTrue(items, items.contains("\"Item\":\"YES\",\"ItemString\":\"13 + 24 = 37\""));
        assertTrue(items, items.contains("\"Item\":\"NO\"") && items.contains("\"Answer\":\"42\""));
    }

    // A one-page document of the given type, opened in the scan screen and sent with its button
    private static ImageClipBlackActivity scan(int type, String... lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 100 * lines.length + 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(50);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 100 + 100 * i, paint);
        }
        try (FileOutputStream out = new FileOutputStream(FileUtils2.getImagePath("page"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String doc = PubDevice.getPath("jsonData/doc" + type);
        FileUtils2.writeTextFile(doc, "{\"img\":[\"page\"],\"type\":" + type + "}");
        ActivityController<ImageClipBlackActivity> controller = Robolectric.buildActivity(ImageClipBlackActivity.class);
        MainActivity.getParamMap(controller.get()).put("open_list_path", doc);
        ImageClipBlackActivity screen = controller.setup().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.it).performClick();
        return screen;
    }

    private static SharedPreferences prefsOf() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    private static String convertList() {
        return prefsOf().getString("pdf_convert_list", "");
    }

    private static String page(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(60);
        canvas.drawText(text, 40, 120, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
