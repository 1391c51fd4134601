package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import android.graphics.BitmapFactory;
import android.widget.TextView;
import org.json.JSONObject;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.R;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.RichEditor;

/** Notes (HtmlEditorActivity, HtmlListActivity) and the wrong-question book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotesAndWrongQuestionsTest {

    private static String picture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        File file = new File(FileUtils2.getImagePath(name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private Map<String, Object> params;

    @Before
    public void start() {
        // The program's start lays out the data folders
        params = MainActivity.getParamMap(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void noteIsSavedListedAndReadBackWithItsImage() throws Exception {
        String image = picture("note.jpg");
        params.remove("html_path");
        HtmlEditorActivity editor = Robolectric.buildActivity(HtmlEditorActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.tk)).setText("Shopping");
        // The WebView runs no script under Robolectric: the page's content reaches the editor as
        // its re-callback URL, the way editor.html reports every change.
        RichEditor web = editor.findViewById(R.id.a42);
        String html = "<p>milk</p><img src=\"" + image + "\">";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "re-callback://" + URLEncoder.encode(html, "UTF-8"));
        editor.findViewById(R.id.eu).performClick();

        HtmlListActivity list = Robolectric.buildActivity(HtmlListActivity.class).setup().get();
        assertEquals(1, list.filteredItems.size());
        assertEquals("Shopping", list.filteredItems.get(0).getString("title"));
        ListView listView = list.findViewById(R.id.x5);
        shadowOf(listView).performItemClick(1); // row 0 is the search header
        Intent open = shadowOf(list).getNextStartedActivity();
        HtmlEditorActivity reader = Robolectric.buildActivity(HtmlEditorActivity.class, open).setup().get();
        assertEquals("Shopping", ((EditText) reader.findViewById(R.id.tk)).getText().toString());
        String read = ((RichEditor) reader.findViewById(R.id.a42)).getHtml();
        assertEquals(html, read);
        assertTrue(new File(image).length() > 0);
    }

    @Test
    public void questionSavedUnderASubjectAppearsInTheList() throws Exception {
        params.put("wrong_question_image", picture("q.jpg"));
        params.put("wrong_question_doc_path", FileUtils2.getImagePath("doc"));
        SelectWrongQuestionActivity select = Robolectric.buildActivity(SelectWrongQuestionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        select.findViewById(R.id.f6).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.f6).performClick();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(select).getNextStartedActivity();
        }
        assertEquals(ErrorBookListActivity.class.getName(), next.getComponent().getClassName());
        ErrorBookListActivity list = Robolectric.buildActivity(ErrorBookListActivity.class, next).setup().get();
        List<WrongQuestionBean> shown = list.adapter.getData();
        assertEquals(1, shown.size());
        assertEquals("数学", shown.get(0).subjectName);
        assertEquals(0, shown.get(0).subject);
        assertTrue(new File(shown.get(0).picPath).length() > 0);
    }
}
