package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.yalantis.ucrop.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import app.camera.PreferenceUtils;
import app.doclist.DocListMenuCallback;
import app.doclist.DocListIndexListener;
import app.doclist.DocListV2MenuListener;
import app.doclist.DocListV4MenuListener;
import app.doclist.FileMenuCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseNavigationActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** The documents tab of MainActivity on documents written as the app lays them out. */
@RunWith(RobolectricTestRunner.class)
public class DocLibraryTest {
    private DocListV2Activity docs;
    private MainActivity main;

    @Before
    public void openDocumentsTab() {
        Robolectric.setupContentProvider(PicassoProvider.class); // Android creates it as the app starts
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(com.jiujin.shijuan.cuoti.R.id.a7i).performClick();
        ShadowLooper.idleMainLooper();
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        docs = (DocListV2Activity) ((BaseNavigationActivity) tab).getLocalActivityManager().getCurrentActivity();
    }

    /** A document file jsonData/data/<title> with one image id. */
    static String writeDoc(String title, String... tags) throws Exception {
        JSONObject doc = new JSONObject().put("type", 2).put("img", new JSONArray().put("img1"))
                .put("text", new JSONObject()).put("tag", new JSONArray(java.util.Arrays.asList(tags)));
        String path = FileUtils2.getDataJsonPath(title);
        new File(path).getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(path)) {
            w.write(doc.toString());
        }
        return path;
    }

    /** Types the values into the latest DialogInputMore and presses its confirm button. */
    static DialogInputMore confirm(String... values) {
        DialogInputMore dialog = (DialogInputMore) ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
        for (int i = 0; i < values.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(com.jiujin.shijuan.cuoti.R.id.tk)).setText(values[i]);
        }
        dialog.findViewById(com.jiujin.shijuan.cuoti.R.id.hh).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aNewDocumentIsListedWhenTheTabIsShownAgain() throws Exception {
        String doc = writeDoc("Imported");
        main.findViewById(com.jiujin.shijuan.cuoti.R.id.a7g).performClick();
        main.findViewById(com.jiujin.shijuan.cuoti.R.id.a7i).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(indexOf(docs.docListView.items, doc) > 0);
    }

    @Test
    public void newFolderFromTheHeaderThenTheSameNameIsRefused() {
        docs.findViewById(com.jiujin.shijuan.cuoti.R.id.fk).performClick();
        DialogInputMore dialog = confirm("  Bills ");
        assertTrue(new File(FileUtils2.getDataJsonPath("Bills")).isDirectory());
        assertFalse(dialog.isShowing());

        docs.findViewById(com.jiujin.shijuan.cuoti.R.id.fk).performClick();
        dialog = confirm("Bills");
        assertEquals(str(R.string.input_exists_new_folder), toast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void renameRefusesATakenNameThenMoves() throws Exception {
        String old = writeDoc("Old");
        writeDoc("Taken");
        new DocListMenuCallback(docs, old).onActionSelected(5);
        ShadowLooper.idleMainLooper();
        DialogInputMore dialog = confirm("Taken");
        assertEquals(str(R.string.image_new_file_exists), toast());
        assertTrue(dialog.isShowing());

        confirm("New");
        assertFalse(new File(old).exists());
        assertTrue(new File(FileUtils2.getDataJsonPath("New")).isFile());
        assertFalse(dialog.isShowing());

        // A name with a slash points into a folder that isn't there: the copy fails, the document stays
        new DocListMenuCallback(docs, FileUtils2.getDataJsonPath("New")).onActionSelected(5);
        ShadowLooper.idleMainLooper();
        confirm("3/2024");
        assertTrue(new File(FileUtils2.getDataJsonPath("New")).isFile());
    }

    @Test
    public void lockThenOpenAsksForThePassword() throws Exception {
        String path = writeDoc("Secret");
        new DocListMenuCallback(docs, path).onActionSelected(2);
        ShadowLooper.idleMainLooper();
        confirm("1234", "999");
        assertEquals(str(R.string.input_error_password_confirm), toast());
        confirm("1234", "1234");
        assertEquals("1234", PreferenceUtils.getPassword(docs, path));

        docs.refreshList();
        int index = indexOf(docs.docListView.items, path);
        docs.docListView.getOnItemClickListener().onItemClick(docs.docListView, null, index + 1, index);
        ShadowLooper.idleMainLooper();
        confirm("0000");
        assertEquals(str(R.string.input_password_confirm_error), toast());
        assertEquals(null, shadowOf(docs).getNextStartedActivity());
        confirm("1234");
        Intent open = shadowOf(docs).getNextStartedActivity();
        assertEquals(ImageListOne.class.getName(), open.getComponent().getClassName());
        assertEquals(path, MainActivity.getParamMap(docs).get("open_list_path"));
    }

    static int indexOf(java.util.List<JSONObject> items, String path) throws Exception {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getString("path").equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /** Starts the screen the documents tab asked for last. */
    <T extends Activity> T started(Class<T> screen) {
        Intent intent = shadowOf(docs).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void tagsAreSavedIntoTheDocument() throws Exception {
        String path = writeDoc("Receipt", "old");
        docs.refreshList();
        // From the row's action sheet, whose header shows the document
        docs.moreClickListener.onClick(DocScreensTest.rowView(docs, docs.docListView.items.get(indexOf(docs.docListView.items, path))));
        assertEquals("Receipt", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.jiujin.shijuan.cuoti.R.id.l9)).getText().toString());
        DocScreensTest.pick(3);
        TagAddActivity tags = started(TagAddActivity.class);
        tags.tagInput.setText("work");
        tags.tagInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tags.tagInput.setText("  ");
        tags.tagInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tags.findViewById(com.jiujin.shijuan.cuoti.R.id.eu).performClick();
        JSONObject doc = new JSONObject(FileUtils2.readFileText(path));
        assertEquals("[\"old\",\"work\",\"  \"]", doc.getJSONArray("tag").toString());
        assertEquals(2, doc.getInt("type"));
        assertTrue(tags.isFinishing());
    }

    @Test
    public void moveIntoAFolderThenCopyBackBeside() throws Exception {
        String doc = writeDoc("Invoice");
        String box = FileUtils2.getDataJsonPath("Box");
        new File(box).mkdirs();
        new DocListMenuCallback(docs, doc).onActionSelected(6);
        ShadowLooper.idleMainLooper();
        DocListMoveActivity move = started(DocListMoveActivity.class);
        int row = indexOf(move.listView.items, box);
        move.listView.getOnItemClickListener().onItemClick(move.listView, null, row, row);
        move.findViewById(com.jiujin.shijuan.cuoti.R.id.h7).performClick();
        String moved = box + "/Invoice";
        assertFalse(new File(doc).exists());
        assertTrue(new File(moved).isFile());
        assertTrue(move.isFinishing());

        // A copy into the same folder gets a new name and new image ids
        new DocListMenuCallback(docs, moved).onActionSelected(7);
        ShadowLooper.idleMainLooper();
        DocListMoveActivity copy = started(DocListMoveActivity.class);
        row = indexOf(copy.listView.items, box);
        copy.listView.getOnItemClickListener().onItemClick(copy.listView, null, row, row);
        copy.findViewById(com.jiujin.shijuan.cuoti.R.id.h7).performClick();
        assertTrue(new File(moved).isFile());
        JSONObject second = new JSONObject(FileUtils2.readFileText(moved + "_1"));
        assertFalse("img1".equals(second.getJSONArray("img").getString(0)));
    }

    @Test
    public void noFolderThatIsBeingMovedCanBeEntered() throws Exception {
        String a = FileUtils2.getDataJsonPath("A");
        String b = FileUtils2.getDataJsonPath("B");
        new File(a).mkdirs();
        new File(b).mkdirs();
        MainActivity.getParamMap(docs).put("move_item_is_copy", 0);
        MainActivity.getParamMap(docs).put("move_item_list", new ArrayList<>(java.util.Arrays.asList(a, b)));
        DocListMoveActivity move = Robolectric.buildActivity(DocListMoveActivity.class).setup().get();
        int row = indexOf(move.listView.items, b);
        move.listView.getOnItemClickListener().onItemClick(move.listView, null, row, row);
        assertEquals(move.rootPath, move.currentPath);
    }

    @Test
    public void deleteMovesTheDocumentIntoTheRecycleBin() throws Exception {
        String doc = writeDoc("Draft");
        new DocListMenuCallback(docs, doc).onActionSelected(8);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(doc).exists());
        assertTrue(new File(FileUtils2.getRecyclePath("Draft")).isFile());
        assertEquals(-1, indexOf(docs.docListView.items, doc));

        // The bin keeps a document Sub of an earlier folder Box, so this Box's subfolder Sub can't be copied: Box stays
        String box = FileUtils2.getDataJsonPath("Box");
        writeDoc("Box/Sub/a");
        new File(FileUtils2.getRecyclePath("Box")).mkdirs();
        new File(FileUtils2.getRecyclePath("Box/Sub")).createNewFile();
        new DocListV2MenuListener(docs, box, false).onItemSelected(1);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(box, "Sub/a").isFile());
    }

    /** v1's home and v4's documents tab: deleting the selection keeps the folder whose menu was used before. */
    @Test
    public void deletingTheSelectionLeavesTheFolderLastUsedFromItsMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String box = FileUtils2.getDataJsonPath("Box");
        new File(box).mkdirs();
        for (String channel : new String[] {"v1", "v4"}) {
            String doc = writeDoc("Draft " + channel);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("CHANNEL_NAME", channel);
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            if (channel.equals("v4")) {
                home.findViewById(com.jiujin.shijuan.cuoti.R.id.a7i).performClick();
                ShadowLooper.idleMainLooper();
            }
            Activity screen = ((BaseNavigationActivity) home.getLocalActivityManager().getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
            java.util.List<JSONObject> items;
            View bar;
            // From the folder's menu, export all, which only asks a non-VIP user to upgrade
            if (screen instanceof DocListActivity) {
                DocListActivity list = (DocListActivity) screen;
                list.refreshDocuments();
                new FileMenuCallback(list, box, false).onItemSelected(5);
                list.setEditMode(true);
                items = list.docListView.items;
                bar = list.bottomBar;
            } else {
                DocListV4Activity list = (DocListV4Activity) screen;
                list.refreshList();
                new DocListV4MenuListener(list, box, false).onItemSelected(5);
                list.setEditMode(true);
                items = list.docListView.items;
                bar = list.bottomBar;
            }
            for (JSONObject item : items) {
                item.put("selected", doc.equals(item.optString("path")) ? 1 : 0); // the home also lists an ad row
            }
            bar.findViewById(com.jiujin.shijuan.cuoti.R.id.c0).performClick();
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(channel, new File(FileUtils2.getRecyclePath("Draft " + channel)).isFile());
            assertTrue(channel, new File(box).isDirectory());
        }
    }

    @Test
    public void sortOrdersAreRememberedAndApplied() throws Exception {
        new File(writeDoc("b")).setLastModified(1_000_000L);
        new File(writeDoc("a")).setLastModified(3_000_000L);
        new File(writeDoc("c")).setLastModified(2_000_000L);
        new File(FileUtils2.getDataJsonPath("z folder")).mkdirs();
        docs.refreshList();
        // The export folder stays first and folders come before documents in every order
        new DocListIndexListener(docs).onItemSelected(4);
        assertEquals("[z folder, a, b, c]", titles());
        new DocListIndexListener(docs).onItemSelected(1);
        assertEquals("[z folder, a, c, b]", titles());
        new DocListIndexListener(docs).onItemSelected(5);
        assertEquals("[z folder, c, b, a]", titles());
        assertEquals(5, docs.getSharedPreferences("user_settings", 0).getInt("last_order", -1));
    }

    private String titles() throws Exception {
        assertEquals(FileUtils2.getExportPath(""), docs.docListView.items.get(0).getString("path"));
        ArrayList<String> titles = new ArrayList<>();
        for (JSONObject item : docs.docListView.items.subList(1, docs.docListView.items.size())) {
            titles.add(item.getString("title"));
        }
        return titles.toString();
    }
}
