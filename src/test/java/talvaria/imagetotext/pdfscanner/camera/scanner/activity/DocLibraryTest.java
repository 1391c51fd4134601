package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import app.doclist.DocListV2MenuListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseNavigationActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** The documents tab of MainActivity on documents written as the app lays them out. */
@RunWith(RobolectricTestRunner.class)
public class DocLibraryTest {
    private DocListV2Activity docs;

    @Before
    public void openDocumentsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        new DocListV2MenuListener(docs, old, false).onItemSelected(0);
        ShadowLooper.idleMainLooper();
        DialogInputMore dialog = confirm("Taken");
        assertEquals(str(R.string.image_new_file_exists), toast());
        assertTrue(dialog.isShowing());

        confirm("New");
        assertFalse(new File(old).exists());
        assertTrue(new File(FileUtils2.getDataJsonPath("New")).isFile());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lockThenOpenAsksForThePassword() throws Exception {
        String path = writeDoc("Secret");
        new DocListV2MenuListener(docs, path, false).onItemSelected(3);
        ShadowLooper.idleMainLooper();
        confirm("1234", "999");
        assertEquals(str(R.string.input_error_password_confirm), toast());
        confirm("1234", "1234");
        assertEquals("1234", PreferenceUtils.getPassword(docs, path));

        docs.refreshList();
        int index = -1;
        for (int i = 0; i < docs.docListView.items.size(); i++) {
            if (docs.docListView.items.get(i).getString("path").equals(path)) {
                index = i;
            }
        }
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
}
