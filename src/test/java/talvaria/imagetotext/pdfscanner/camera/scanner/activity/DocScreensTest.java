package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocLibraryTest.confirm;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocLibraryTest.indexOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocLibraryTest.writeDoc;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.yalantis.ucrop.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import app.camera.PreferenceUtils;
import app.vip.VipConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** The library screens that are started alone: bin, search, folder screen, export list. */
@RunWith(RobolectricTestRunner.class)
public class DocScreensTest {

    @After
    public void vipPageOn() {
        VipConfig.vipButtonVisible = true;
    }

    /** Clicks row `row` of the list in the latest positioned popup. */
    static void pick(int row) {
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = popup.findViewById(com.jiujin.shijuan.cuoti.R.id.x4);
        list.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    static View rowView(Activity activity, JSONObject item) {
        View v = new View(activity);
        v.setTag(item);
        return v;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void recycleBinRestoreNeedsVipThenPutsTheDocumentBackAndDeletesForGood() throws Exception {
        String inBin = FileUtils2.getRecyclePath("Draft");
        new File(inBin).getParentFile().mkdirs();
        new File(writeDoc("Draft")).renameTo(new File(inBin));
        RecycleListActivity bin = Robolectric.buildActivity(RecycleListActivity.class).setup().get();
        JSONObject item = bin.docList.items.get(indexOf(bin.docList.items, inBin));

        bin.moreClickListener.onClick(rowView(bin, item));
        pick(0);
        assertTrue(new File(inBin).exists());

        // Where the VIP page is off, the restore runs
        VipConfig.vipButtonVisible = false;
        bin.moreClickListener.onClick(rowView(bin, item));
        pick(0);
        assertFalse(new File(inBin).exists());
        assertTrue(new File(FileUtils2.getDataJsonPath("Draft")).isFile());
        assertEquals(0, bin.docList.items.size());

        // Delete for good
        String gone = FileUtils2.getRecyclePath("Old");
        new File(writeDoc("Old")).renameTo(new File(gone));
        bin.loadRecycleList();
        bin.moreClickListener.onClick(rowView(bin, bin.docList.items.get(0)));
        pick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !new File(gone).exists() && bin.docList.items.isEmpty());
    }

    @Test
    public void aSpreadsheetDocumentTakesItsSheetAndPdfToTheBinAndBack() throws Exception {
        String doc = writeDoc("Sheet");
        FileUtils2.writeTextFile(doc, new JSONObject(FileUtils2.readFileText(doc)).put("type", 4)
                .put("text", new JSONObject().put("img1", "t1.xls")).put("pdf", "s.pdf").toString());
        new File(FileUtils2.getImagePath("")).mkdirs();
        new File(FileUtils2.getRecycleImagePath("")).mkdirs();
        new File(FileUtils2.getImagePath("t1.xls")).createNewFile();
        new File(FileUtils2.getImagePath("s.pdf")).createNewFile();
        String inBin = FileUtils2.getRecyclePath("Sheet");
        new File(inBin).getParentFile().mkdirs();
        FileUtils2.moveDocument(doc, inBin);
        assertTrue(new File(FileUtils2.getRecycleImagePath("t1.xls")).isFile());
        assertTrue(new File(FileUtils2.getRecycleImagePath("s.pdf")).isFile());

        // Where the VIP page is off, the restore runs
        VipConfig.vipButtonVisible = false;
        RecycleListActivity bin = Robolectric.buildActivity(RecycleListActivity.class).setup().get();
        bin.moreClickListener.onClick(rowView(bin, bin.docList.items.get(indexOf(bin.docList.items, inBin))));
        pick(0);
        assertTrue(new File(FileUtils2.getImagePath("t1.xls")).isFile());
        assertTrue(new File(FileUtils2.getImagePath("s.pdf")).isFile());
        assertFalse(new File(inBin).exists());
    }

    @Test
    public void aDocumentWhoseFilesCannotBeCopiedToTheBinKeepsThem() throws Exception {
        String doc = writeDoc("Draft");
        File image = new File(FileUtils2.getImagePath("img1"));
        image.getParentFile().mkdirs();
        image.createNewFile();
        String inBin = FileUtils2.getRecyclePath("Draft");
        // No bin folder yet: nothing moves
        FileUtils2.moveDocument(doc, inBin);
        assertTrue(new File(doc).isFile());
        assertTrue(image.isFile());
        // The bin but no bin image folder: the document moves, its image stays
        new File(inBin).getParentFile().mkdirs();
        FileUtils2.moveDocument(doc, inBin);
        assertTrue(new File(inBin).isFile());
        assertTrue(image.isFile());
    }

    @Test
    public void searchTitlesKeepsHistoryAndTagsFilter() throws Exception {
        writeDoc("Tax 2024", "work");
        writeDoc("Menu", "home");
        new File(FileUtils2.getDataJsonPath("Box")).mkdirs();
        writeDoc("Box/Tax old", "work");
        DocSearchActivity search = Robolectric.buildActivity(DocSearchActivity.class).setup().get();

        search.searchInput.setText("Tax");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, search.resultsList.items.size());
        search.searchInput.setText("none");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, search.resultsList.items.size());
        search.searchInput.setText("Menu");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[\"Menu\",\"Tax\"]", PreferenceUtils.getString2(search, "search_history"));

        View tag = new View(search);
        tag.setTag("home");
        search.tagClickListener.onClick(tag);
        assertEquals(1, search.resultsList.items.size());
        assertEquals("Menu", search.resultsList.items.get(0).getString("title"));
    }

    @Test
    public void folderScreenNewFolderStopsAtTheNonVipLimit() throws Exception {
        String root = FileUtils2.getDataJsonPath("");
        new File(root, "A").mkdirs();
        new File(root, "B").mkdirs();
        Activity host = Robolectric.buildActivity(Activity.class).get();
        MainActivity.getParamMap(host).put("open_list_path", root);
        DocListMoreActivity folder = Robolectric.buildActivity(DocListMoreActivity.class).setup().get();
        waitFor(() -> folder.listView.items.size() == 2);

        // Two folders: the count is 3, at the limit of 3, so one more may be made
        folder.findViewById(com.jiujin.shijuan.cuoti.R.id.fk).performClick();
        confirm("C");
        assertTrue(new File(root, "C").isDirectory());
        waitFor(() -> folder.listView.items.size() == 3);

        folder.findViewById(com.jiujin.shijuan.cuoti.R.id.fk).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogInputMore);
    }

    @Test
    public void exportListRenamesKeepingTheExtensionThenDeletes() throws Exception {
        File export = new File(FileUtils2.getExportPath(""));
        export.mkdirs();
        try (FileWriter w = new FileWriter(new File(export, "scan.docx"))) {
            w.write("%PDF-1.4");
        }
        new File(export, "taken.docx").createNewFile();
        ExportListActivity list = Robolectric.buildActivity(ExportListActivity.class).setup().get();
        String path = new File(export, "scan.docx").getPath();

        // Not an image: 0 share, 1 rename, 2 delete, 3 print
        list.moreClickListener.onClick(rowView(list, list.listView.items.get(indexOf(list.listView.items, path))));
        pick(1);
        DialogInputMore rename = confirm("taken");
        assertEquals(DocLibraryTest.str(R.string.image_new_file_exists), DocLibraryTest.toast());
        confirm("report");
        assertFalse(rename.isShowing());
        String renamed = new File(export, "report.docx").getPath();
        assertTrue(new File(renamed).isFile());

        list.moreClickListener.onClick(rowView(list, list.listView.items.get(indexOf(list.listView.items, renamed))));
        pick(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !new File(renamed).exists() && list.listView.items.size() == 1);
    }

    @Test
    public void exportListSelectAllShowsOnlyInEditMode() {
        new File(FileUtils2.getExportPath("")).mkdirs();
        ExportListActivity list = Robolectric.buildActivity(ExportListActivity.class).setup().get();
        View selectAll = list.findViewById(com.jiujin.shijuan.cuoti.R.id.ig);
        assertFalse(selectAll.isShown());
        list.setEditMode(true);
        assertTrue(selectAll.isShown());
    }
}
