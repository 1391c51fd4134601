package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import app.vip.VipConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageDpiActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOrderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageResizeActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** Page editing: each screen run on a document laid out as the app keeps one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageEditTest {

    @Test
    public void batchFilterWritesGrayEdit() throws Exception {
        doc("{\"p1\":2}", "p1");
        BatchEditActivity a = Robolectric.buildActivity(BatchEditActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        a.findViewById(com.jiujin.shijuan.cuoti.R.id.ib).performClick();
        File edit = new File(FileUtils2.getImagePath("p1") + "_edit");
        waitFor(() -> a.isFinishing());
        int px = BitmapFactory.decodeFile(edit.getPath()).getPixel(20, 50);
        // the red half comes out black-and-white: no colour left
        assertEquals(Color.red(px), Color.green(px), 8);
        assertEquals(Color.green(px), Color.blue(px), 8);
    }

    @Test
    public void reorderRewritesImgList() throws Exception {
        String path = doc("{}", "p1", "p2", "p3");
        ImageOrderActivity a = Robolectric.buildActivity(ImageOrderActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = a.recyclerView;
        a.dragSortAdapter.onItemMoved(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        a.findViewById(com.jiujin.shijuan.cuoti.R.id.eu).performClick();
        assertEquals("[\"p2\",\"p3\",\"p1\"]", new JSONObject(FileUtils2.readFileText(path)).getJSONArray("img").toString());
    }

    @Test
    public void resizeToA4GivesPaperPixels() throws Exception {
        doc("{}", "p1");
        params().put("image_list_current", 0);
        ImageResizeActivity a = Robolectric.buildActivity(ImageResizeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.dt).performClick();
        a.findViewById(R.id.eu).performClick();
        File out = new File(FileUtils2.getImagePath("p1") + "_temp");
        // the file shows before the thread has written it whole
        waitFor(() -> BitmapFactory.decodeFile(out.getPath()) != null);
        Bitmap b = BitmapFactory.decodeFile(out.getPath());
        assertEquals(1239, b.getWidth());
        assertEquals(1752, b.getHeight());
    }

    @Test
    public void dpiIsWrittenIntoJfif() throws Exception {
        File src = image(FileUtils2.getImagePath("dpi_src.jpg"));
        File dir = src.getParentFile();
        ImageDpiActivity a = Robolectric.buildActivity(ImageDpiActivity.class).setup().get();
        a.selectedPhotos.add(new Photo("dpi_src.jpg", Uri.fromFile(src), src.getPath(), 0, 200, 100, 0, src.length(), 0, "image/jpeg"));
        a.dpiText.setText("300dpi");
        a.findViewById(com.jiujin.shijuan.cuoti.R.id.ih).performClick();
        File[] out = new File[1];
        waitFor(() -> {
            for (File f : dir.listFiles()) if (f.getName().matches("\\d+\\.jpg")) out[0] = f;
            return out[0] != null && out[0].length() > 0;
        });
        byte[] jpg = Files.readAllBytes(out[0].toPath());
        assertEquals(1, jpg[13]);                                    // units: dots per inch
        assertEquals(300, ((jpg[14] & 0xff) << 8) | (jpg[15] & 0xff)); // X density
        assertEquals(300, ((jpg[16] & 0xff) << 8) | (jpg[17] & 0xff)); // Y density
    }

    @Test
    public void dpiSaveWithoutChoosingUsesTheFirstOption() throws Exception {
        File src = image(FileUtils2.getImagePath("dpi_src.jpg"));
        ImageDpiActivity a = Robolectric.buildActivity(ImageDpiActivity.class).setup().get();
        a.selectedPhotos.add(new Photo("dpi_src.jpg", Uri.fromFile(src), src.getPath(), 0, 200, 100, 0, src.length(), 0, "image/jpeg"));
        assertEquals(a.options[0], a.dpiText.getText().toString());
        a.findViewById(com.jiujin.shijuan.cuoti.R.id.ib).performClick(); // to the album
        waitFor(() -> "已保存到相册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dpiSavesAPngToTheGalleryAsPng() throws Exception {
        File src = new File(FileUtils2.getImagePath("dpi_src.png"));
        src.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(src)) { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o); }
        ImageDpiActivity a = Robolectric.buildActivity(ImageDpiActivity.class).setup().get();
        ByteArrayOutputStream gallery = new ByteArrayOutputStream(); // the first picture the gallery takes
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        a.selectedPhotos.add(new Photo("dpi_src.png", Uri.fromFile(src), src.getPath(), 0, 20, 20, 0, src.length(), 0, "image/png"));
        a.findViewById(com.jiujin.shijuan.cuoti.R.id.ib).performClick(); // to the album
        waitFor(() -> "已保存到相册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("PNG", new String(gallery.toByteArray(), 1, 3)); // PNG's signature, not JPEG bytes
    }

    @Test
    public void compressWritesSmallerFile() throws Exception {
        Bitmap noise = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        java.util.Random r = new java.util.Random(1);
        int[] px = new int[600 * 600];
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | r.nextInt(0xffffff);
        noise.setPixels(px, 0, 600, 0, 0, 600, 600);
        File src = new File(FileUtils2.getImagePath("big.png"));
        src.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(src)) { noise.compress(Bitmap.CompressFormat.PNG, 100, o); }
        com.zxy.tiny.Tiny.getInstance().init(RuntimeEnvironment.getApplication()); // as MainActivity.onCreate does
        PicCompressActivity a = Robolectric.buildActivity(PicCompressActivity.class).setup().get();
        a.selPaths.add(src.getPath());
        a.findViewById(R.id.cm).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].hasExtra("result"));
        ArrayList<String> result = next[0].getStringArrayListExtra("result");
        assertEquals(1, result.size());
        assertTrue(new File(result.get(0)).length() < src.length());
    }

    @Test
    public void longImageStacksPagesWithMarkForNonVip() throws Exception {
        doc("{}", "p1", "p2");
        VipConfig.vipButtonVisible = false; // the gate is open when the VIP button is hidden
        try {
            ImageLongActivity2 a = Robolectric.buildActivity(ImageLongActivity2.class).setup().get();
            a.findViewById(R.id.fn).performClick();
            File out = new File(FileUtils2.getTempDirPath(a.titleText.getText() + ".jpg"));
            android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
            Bitmap b = BitmapFactory.decodeFile(out.getPath());
            assertEquals(200, b.getWidth());
            assertEquals(100 + 100 + 63, b.getHeight()); // two pages, then the 220 x 70 mark at width 200
        } finally {
            VipConfig.vipButtonVisible = true;
        }
    }

    @Test
    public void longImageGateSendsNonVipToVipPage() throws Exception {
        doc("{}", "p1");
        ImageLongActivity2 a = Robolectric.buildActivity(ImageLongActivity2.class).setup().get();
        a.findViewById(R.id.fn).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Vip"));
        assertFalse(new File(FileUtils2.getTempDirPath(a.titleText.getText() + ".jpg")).exists());
    }

    // ---- documents as the app lays them out ----

    static HashMap<String, Object> params() {
        ScannerApplication app = (ScannerApplication) RuntimeEnvironment.getApplication();
        if (app.mParams == null) app.mParams = new HashMap<>();
        return (HashMap<String, Object>) app.mParams;
    }

    /** Writes the pages' images and the document's JSON, and opens it as the current list. */
    static String doc(String filter, String... ids) throws Exception {
        org.json.JSONArray img = new org.json.JSONArray();
        for (String id : ids) { image(FileUtils2.getImagePath(id)); img.put(id); }
        new File(FileUtils2.getTempDirPath("")).mkdirs(); // as MainActivity's start makes it
        String path = FileUtils2.getDataJsonPath("doc1");
        new File(path).getParentFile().mkdirs();
        FileUtils2.writeTextFile(path, new JSONObject().put("type", 0).put("img", img)
                .put("text", "").put("filter", new JSONObject(filter)).put("img_change", new JSONObject()).toString());
        params().put("open_list_path", path);
        return path;
    }

    /** A 200 x 100 page: red left half, blue right half. */
    static File image(String path) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        c.clipRect(0, 0, 100, 100);
        c.drawColor(Color.RED);
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 95, o); }
        return f;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ok);
    }
}
