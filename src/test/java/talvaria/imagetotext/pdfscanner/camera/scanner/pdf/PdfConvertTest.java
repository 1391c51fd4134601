package talvaria.imagetotext.pdfscanner.camera.scanner.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.camera.PreferenceUtils;
import app.doclist.PdfDownloadThread;
import app.vip.VipConfig;
import standin.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** PDF to Excel: picked in the file picker, converted by the server, fetched by the export list. */
@RunWith(RobolectricTestRunner.class)
public class PdfConvertTest {

    @Before
    public void loggedIn() throws Exception {
        StandInServer.startDefault();
        PdfBuildTest.appStarted();
        PreferenceUtils.putString2(RuntimeEnvironment.getApplication(), "token", "74657374");
    }

    static File pdf(String name, int pages) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(f));
        doc.open();
        for (int i = 1; i <= pages; i++) {
            doc.add(new Paragraph("row " + i + "  " + (i * 10)));
            doc.newPage();
        }
        doc.close();
        return f;
    }

    /** Picks the file through the "file system" entry and taps the tip dialog's try button. */
    static PdfSelectInterfaceActivity pick(File file, int appType) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfSelectInterfaceActivity.class).putExtra("app_type", appType);
        PdfSelectInterfaceActivity select = Robolectric.buildActivity(PdfSelectInterfaceActivity.class, intent).setup().get();
        ListView list = select.listView;
        PdfBuildTest.waitFor(() -> !select.currentItems.isEmpty()); // the media scan thread fills the list
        int last = select.currentItems.size() - 1;
        list.performItemClick(null, last, last);
        Intent picker = shadowOf(select).getNextStartedActivity();
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Dialog tip = ShadowDialog.getLatestDialog();
        View tryNow = tip == null ? null : tip.findViewById(com.yalantis.ucrop.R.id.btn_sure);
        if (tryNow != null && tip.isShowing()) {
            tryNow.performClick();
        }
        return select;
    }

    @Test
    public void pdfToExcelLandsInTheExportList() throws Exception {
        pick(pdf("sheet.pdf", 2), 4);
        PdfBuildTest.waitFor(() -> PreferenceUtils.getJsonArray(RuntimeEnvironment.getApplication(), "pdf_convert_list").length() == 1);
        JSONObject waiting = PreferenceUtils.getJsonArray(RuntimeEnvironment.getApplication(), "pdf_convert_list").getJSONObject(0);
        assertEquals("W", waiting.getString("convert_status"));
        assertEquals("XLS", waiting.getString("type_string"));

        File xls = new File(FileUtils2.getExportPath("sheet.xls"));
        ActivityController<ExportListActivity> export = Robolectric.buildActivity(ExportListActivity.class).setup();
        // the list polls on every return to the screen
        // the entry leaves the list while the download may still be writing: wait for both
        int[] tries = {0};
        PdfBuildTest.waitFor(() -> {
            // one poll each half second, not one per check
            if (tries[0]++ % 25 == 0 && !listed(export.get())) export.pause().resume();
            return PreferenceUtils.getJsonArray(RuntimeEnvironment.getApplication(), "pdf_convert_list").length() == 0
                    && xls.length() > 0 && listed(export.get());
        });
    }

    @Test
    public void aFailedUploadEndsTheLoading() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfSelectInterfaceActivity.class).putExtra("app_type", 4);
        PdfSelectInterfaceActivity select = Robolectric.buildActivity(PdfSelectInterfaceActivity.class, intent).setup().get();
        // nothing listens on port 1, so the upload fails with a network error
        select.uploadFiles("http://127.0.0.1:1/", java.util.Collections.singletonList(pdf("sheet.pdf", 1).getPath()), "xls");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        PdfBuildTest.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void aFailedDownloadKeepsTheConvertEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject entry = new JSONObject().put("convert_key", "k1").put("convert_status", "W").put("path", FileUtils2.getExportPath("sheet.xls"));
        PreferenceUtils.putString2(app, "pdf_convert_list", new JSONArray().put(entry).toString());
        ExportListActivity export = Robolectric.buildActivity(ExportListActivity.class).setup().get();
        // nothing listens on port 1, so the download fails with a network error
        new PdfDownloadThread(export, "http://127.0.0.1:1/sheet.xls", entry.getString("path"), "k1").run();
        ShadowLooper.idleMainLooper();
        assertEquals(1, PreferenceUtils.getJsonArray(app, "pdf_convert_list").length());
    }

    private static boolean listed(ExportListActivity export) {
        boolean listed = false;
        for (JSONObject row : export.listView.items) listed |= row.toString().contains("sheet.xls");
        return listed;
    }

    @Test
    public void wordToPdfListsTheDevicesWordFiles() throws Exception {
        File docx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "letter.docx");
        docx.createNewFile();
        PdfMergeToolTest.MediaFiles.paths = new String[]{docx.getPath(), pdf("other.pdf", 1).getPath()};
        Robolectric.buildContentProvider(PdfMergeToolTest.MediaFiles.class).create("media");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfSelectInterfaceActivity.class).putExtra("app_type", 6);
        PdfSelectInterfaceActivity select = Robolectric.buildActivity(PdfSelectInterfaceActivity.class, intent).setup().get();
        PdfBuildTest.waitFor(() -> select.currentItems.size() == 4); // wechat, qq, file system, the .docx
        assertEquals(docx.getPath(), select.currentItems.get(3).getString("path"));
    }

    @Test
    public void filesOverThePageOrSizeLimitAreNotSent() throws Exception {
        int pages = VipConfig.pdfMaxPages;
        long bytes = VipConfig.pdfMaxBytes;
        try {
            VipConfig.pdfMaxPages = 1;
            pick(pdf("long.pdf", 2), 4);
            assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
            VipConfig.pdfMaxPages = pages;
            VipConfig.pdfMaxBytes = 100;
            ShadowToast.reset();
            pick(pdf("big.pdf", 1), 4);
            assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
            assertEquals(0, PreferenceUtils.getJsonArray(RuntimeEnvironment.getApplication(), "pdf_convert_list").length());
        } finally {
            VipConfig.pdfMaxPages = pages;
            VipConfig.pdfMaxBytes = bytes;
        }
    }
}
