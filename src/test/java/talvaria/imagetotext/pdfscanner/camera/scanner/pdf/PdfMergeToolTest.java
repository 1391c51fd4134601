package talvaria.imagetotext.pdfscanner.camera.scanner.pdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.camera.Permissions;
import app.camera.PreferenceUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ShadowPdfRenderer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** The PDF merge tool: PDFs ticked in the file picker become one document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfMergeToolTest {

    /** The device's media store, listing the given files that the query's selection matches. */
    public static class MediaFiles extends ContentProvider {
        static String[] paths = {};
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id, mime_type, _size, date_modified, _data)");
            for (String p : paths) db.execSQL("INSERT INTO files VALUES (?, 'application/pdf', ?, 0, ?)", new Object[]{p.hashCode(), new File(p).length(), p});
            return db.query("files", columns, where, args, null, null, order);
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String w, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    @Test
    public void mergeToolPutsThePagesOfTwoPdfsIntoOneDocument() throws Exception {
        PdfBuildTest.appStarted();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString2(app, "token", "74657374"); // the PDF tools ask for a login
        shadowOf(app).grantPermissions(Permissions.writeStoragePermission);
        File a5 = new File(app.getFilesDir(), "small.pdf");
        Document d = new Document(PageSize.A5);
        PdfWriter.getInstance(d, new FileOutputStream(a5));
        d.open();
        d.add(new Paragraph("A5"));
        d.close();
        MediaFiles.paths = new String[]{PdfConvertTest.pdf("two.pdf", 2).getPath(), a5.getPath()};
        Robolectric.buildContentProvider(MediaFiles.class).create("media");

        Robolectric.setupContentProvider(PicassoProvider.class); // Android creates it as the app starts
        PdfV2Activity tools = Robolectric.buildActivity(PdfV2Activity.class).setup().get();
        // the merge tool of the app's tool table, opened as the tools grid opens a tool
        for (ToolJsonBean group : ToolJsonBean.getData()) {
            for (ToolJsonBean.ToolItemBean t : group.toolList) {
                if (t.id == 300) tools.mToolBean = new ToolBean(t.title, t.id, t.iconRes, t.iconColor, t.iconRadius);
            }
        }
        tools.requireLogin();
        Intent pick = shadowOf(tools).getNextStartedActivity();
        assertEquals(10, pick.getIntExtra("app_type", -1));
        PdfSelectInterfaceActivity select = Robolectric.buildActivity(PdfSelectInterfaceActivity.class, pick).setup().get();
        PdfBuildTest.waitFor(() -> select.currentItems.size() == 5); // wechat, qq, file system, the two PDFs
        select.listView.performItemClick(null, 3, 3);
        select.listView.performItemClick(null, 4, 4);
        select.findViewById(com.jiujin.shijuan.cuoti.R.id.go).performClick();
        PdfBuildTest.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        assertEquals(ImageListOne.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        // the two A4 pages, then the A5 one, at 300 dpi
        JSONArray img = new JSONObject(FileUtils2.readFileText((String) MainActivity.getParamMap(select).get("open_list_path"))).getJSONArray("img");
        StringBuilder widths = new StringBuilder();
        for (int i = 0; i < img.length(); i++) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(FileUtils2.getImagePath(img.getString(i)), o);
            widths.append(o.outWidth).append(' ');
        }
        assertEquals("2479 2479 1750 ", widths.toString());
    }
}
