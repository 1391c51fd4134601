package talvaria.imagetotext.pdfscanner.camera.scanner.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.ui.popup.PositionedListDialog;
import app.vip.VipConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.R;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** The share dialog of a document (merge into one PDF, a PDF per image, its VIP gates) and a folder's export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfShareMergeTest {

    @After
    public void vipPageOn() {
        VipConfig.vipButtonVisible = true;
    }

    /** Writes a document of n pages at path, as the app keeps one. */
    static void doc(String path, int n) throws Exception {
        JSONArray img = new JSONArray();
        ArrayList<String> pages = PdfBuildTest.pages(n);
        for (int i = 0; i < n; i++) {
            String id = new File(path).getName() + "_p" + i;
            File to = new File(FileUtils2.getImagePath(id));
            to.getParentFile().mkdirs();
            Files.copy(new File(pages.get(i)).toPath(), to.toPath());
            img.put(id);
        }
        new File(path).getParentFile().mkdirs();
        FileUtils2.writeTextFile(path, new JSONObject().put("type", 0).put("img", img).put("text", "")
                .put("filter", new JSONObject()).put("img_change", new JSONObject()).toString());
    }

    /** An app on the device that takes any one file (the app itself takes only images). */
    static void fileApp() {
        ComponentName app = new ComponentName("org.example.files", "org.example.files.Send");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        IntentFilter any = new IntentFilter(Intent.ACTION_SEND);
        any.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            any.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        pm.addIntentFilterForActivity(app, any);
        // FileProvider keeps the folders of the first test that shared; each test has its own
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Opens a document of n pages and its share dialog. */
    static ImageListOne shareDialogOf(int n) throws Exception {
        PdfBuildTest.appStarted();
        fileApp();
        String path = FileUtils2.getDataJsonPath("doc1");
        doc(path, n);
        MainActivity.getParamMap(Robolectric.buildActivity(Activity.class).get()).put("open_list_path", path);
        ImageListOne screen = Robolectric.buildActivity(ImageListOne.class).setup().get();
        screen.findViewById(com.jiujin.shijuan.cuoti.R.id.ih).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    static void tap(int id) {
        ((DialogShare) ShadowDialog.getLatestDialog()).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the share sheet, picks its first app and returns the intent that app gets. */
    static Intent sent(Activity screen) throws Exception {
        PdfBuildTest.waitFor(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView apps = sheet == null ? null : sheet.findViewById(R.id.recycleview);
            return sheet.isShowing() && apps != null && apps.getChildCount() > 0;
        });
        while (shadowOf(screen).getNextStartedActivity() != null) { }
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycleview)).getChildAt(0).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The one file the chosen app gets, read through the app's file provider. */
    static File sentFile(Activity screen) throws Exception {
        Intent send = sent(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File got = File.createTempFile("sent", uri.getLastPathSegment().replaceAll(".*\\.", "."));
        try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
            Files.copy(in, got.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return got;
    }

    @Test
    public void mergeIntoOnePdfHoldsAllPages() throws Exception {
        VipConfig.vipButtonVisible = false; // the gate is open when the VIP button is hidden
        ImageListOne screen = shareDialogOf(3);
        File docs = new File(CommonUtils.getDocumentsDirectory());
        tap(com.jiujin.shijuan.cuoti.R.id.ib);
        PdfBuildTest.waitFor(() -> !screen.isConverting);
        File[] made = docs.listFiles((d, name) -> name.endsWith(".pdf"));
        assertEquals(1, made.length);
        assertEquals(3, new PdfReader(made[0].getPath()).getNumberOfPages());
    }

    @Test
    public void mergeWithAnUnreadablePageShowsNoSavedPopup() throws Exception {
        VipConfig.vipButtonVisible = false;
        ImageListOne screen = shareDialogOf(2);
        Files.write(new File(FileUtils2.getImagePath("doc1_p1")).toPath(), "not an image".getBytes());
        tap(com.jiujin.shijuan.cuoti.R.id.ib);
        PdfBuildTest.waitFor(() -> !screen.isConverting);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup == null || !popup.isShowing());
    }

    @Test
    public void zipAndMergeButtonsSendNonVipToVipPage() throws Exception {
        File zips = new File(FileUtils2.getZipPath(""));
        ImageListOne screen = shareDialogOf(10); // past nine pages, a share that got through would zip
        for (int id : new int[]{com.jiujin.shijuan.cuoti.R.id.ii, com.jiujin.shijuan.cuoti.R.id.iq, com.jiujin.shijuan.cuoti.R.id.ib}) {
            tap(id);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Vip"));
            screen.findViewById(com.jiujin.shijuan.cuoti.R.id.ih).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, zips.listFiles().length);
        assertEquals(false, screen.isConverting);
    }

    @Test
    public void pdfPerImageIsVipOnlyThenZipsOnePdfPerPage() throws Exception {
        ImageListOne screen = shareDialogOf(3);
        DialogShare share = (DialogShare) ShadowDialog.getLatestDialog();
        tap(com.jiujin.shijuan.cuoti.R.id.im);
        assertTrue(ShadowDialog.getLatestDialog().getClass().getSimpleName().contains("Vip"));

        // what the button does for a VIP user, on the pages the dialog ticked
        screen.createPdfPerImage(share.getSelectedPaths());
        try (ZipFile zip = new ZipFile(sentFile(screen))) {
            assertEquals(3, zip.size());
            for (ZipEntry e : Collections.list(zip.entries())) {
                assertEquals(1, new PdfReader(zip.getInputStream(e)).getNumberOfPages());
            }
        }
    }

    @Test
    public void perDocumentPdfsOfTwoDocumentsWithOneNameBothReachTheZip() throws Exception {
        ImageListOne screen = shareDialogOf(1);
        String root = FileUtils2.getDataJsonPath("");
        doc(root + "/Trip/a", 2);
        new File(root + "/Home").mkdirs();
        FileUtils2.writeTextFile(root + "/Home/a", new JSONObject().put("type", 0).put("img", new JSONArray().put("a_p0"))
                .put("text", "").put("filter", new JSONObject()).put("img_change", new JSONObject()).toString());

        // what the per-document PDF button does for a VIP user, all pages selected
        screen.pdfPathList.clear();
        List<String> docs = new ArrayList<>();
        docs.add(root + "/Trip/a");
        docs.add(root + "/Home/a");
        List<String> pages = new ArrayList<>();
        pages.add("a_p0");
        pages.add("a_p1");
        screen.convertImagesToPdfList(docs, pages);
        try (ZipFile zip = new ZipFile(sentFile(screen))) {
            List<Integer> found = new ArrayList<>();
            for (ZipEntry e : Collections.list(zip.entries())) {
                found.add(new PdfReader(zip.getInputStream(e)).getNumberOfPages());
            }
            Collections.sort(found);
            assertEquals("[1, 2]", found.toString());
        }
    }

    @Test
    public void pdfPerImageWithAnUnreadablePageEndsTheLoading() throws Exception {
        ImageListOne screen = shareDialogOf(2);
        DialogShare share = (DialogShare) ShadowDialog.getLatestDialog();
        Files.write(new File(FileUtils2.getImagePath("doc1_p1")).toPath(), "not an image".getBytes());
        screen.createPdfPerImage(share.getSelectedPaths());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != share && loading.isShowing());
        PdfBuildTest.waitFor(() -> !loading.isShowing());
    }

    @Test
    public void folderExportZipsOnePdfPerDocumentBehindTheVipGate() throws Exception {
        PdfBuildTest.appStarted();
        fileApp();
        String root = FileUtils2.getDataJsonPath("");
        doc(root + "/Trip/a", 2);
        doc(root + "/Trip/b", 1);
        MainActivity.getParamMap(Robolectric.buildActivity(Activity.class).get()).put("open_list_path", root);
        DocListMoreActivity folders = Robolectric.buildActivity(DocListMoreActivity.class).setup().get();
        PdfBuildTest.waitFor(() -> folders.listView.items.size() == 1);
        View row = new View(folders);
        row.setTag(folders.listView.items.get(0));

        // "export the folder" from the folder's menu: VIP only while the VIP button shows
        folders.moreClickListener.onClick(row);
        exportFolderItem();
        assertTrue(ShadowDialog.getLatestDialog().getClass().getSimpleName().contains("Vip"));

        VipConfig.vipButtonVisible = false;
        folders.moreClickListener.onClick(row);
        exportFolderItem();
        try (ZipFile zip = new ZipFile(sentFile(folders))) {
            // one PDF beside each document of the folder, as many pages as it has
            List<String> found = new ArrayList<>();
            for (ZipEntry e : Collections.list(zip.entries())) {
                found.add(e.getName().substring(e.getName().indexOf("Trip/")) + ":" + new PdfReader(zip.getInputStream(e)).getNumberOfPages());
            }
            Collections.sort(found);
            assertEquals("[Trip/a.pdf:2, Trip/b.pdf:1]", found.toString());
        }
    }

    private static void exportFolderItem() {
        ListView menu = ((PositionedListDialog) ShadowDialog.getLatestDialog()).listView;
        menu.performItemClick(null, 5, 5);
        ShadowLooper.idleMainLooper();
    }
}
