package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocLibraryTest.confirm;
import static talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocLibraryTest.writeDoc;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseNavigationActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** Merge from the home tab: pick two documents, order them, name the merged document. */
@RunWith(RobolectricTestRunner.class)
public class DocMergeTest {

    /** The home tab of a started app, with the image img1 on disk. */
    private static HomeV2Activity homeWithAPageImage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        HomeV2Activity home = (HomeV2Activity) ((BaseNavigationActivity) tab).getLocalActivityManager().getCurrentActivity();
        new File(FileUtils2.getImagePath("")).mkdirs();
        try (FileWriter w = new FileWriter(FileUtils2.getImagePath("img1"))) {
            w.write("page");
        }
        return home;
    }

    @Test
    public void mergeJoinsTheImagesOfTheSelectedDocumentsInOrder() throws Exception {
        HomeV2Activity home = homeWithAPageImage();
        writeDoc("P1");
        writeDoc("P2");
        home.reloadList();
        for (JSONObject item : home.docListView.items) {
            item.put("selected", item.getString("title").startsWith("P") ? 1 : 0);
        }

        home.bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.by).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MergeSortActivity.class.getName(), intent.getComponent().getClassName());
        MergeSortActivity sort = Robolectric.buildActivity(MergeSortActivity.class, intent).setup().get();
        assertEquals(2, sort.items.size());
        sort.findViewById(com.jiujin.shijuan.cuoti.R.id.fn).performClick();
        ShadowLooper.idleMainLooper();
        // The ordered list comes back to the home screen as an event, which shows the merge popup
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(com.jiujin.shijuan.cuoti.R.id.aad).performClick();
        ShadowLooper.idleMainLooper();
        confirm("Merged");
        JSONArray img = new JSONObject(FileUtils2.readFileText(FileUtils2.getDataJsonPath("Merged"))).getJSONArray("img");
        assertEquals(2, img.length());
        assertTrue(new File(FileUtils2.getImagePath(img.getString(1))).isFile());
        assertTrue(new File(FileUtils2.getDataJsonPath("P1")).isFile());
    }

    @Test
    public void mergeThatDeletesTheOriginalsKeepsThemWhenALaterDocumentCannotBeRead() throws Exception {
        HomeV2Activity home = homeWithAPageImage();
        String p1 = writeDoc("P1");
        String p2 = writeDoc("P2");
        try (FileWriter w = new FileWriter(p2)) {
            w.write("not a document");
        }
        java.util.List<JSONObject> items = new java.util.ArrayList<>();
        items.add(new JSONObject().put("path", p1));
        items.add(new JSONObject().put("path", p2));

        HomeV2Activity.showMergeNameDialog(home, items, true);
        confirm("Merged");
        assertTrue(new File(p1).isFile());
    }
}
