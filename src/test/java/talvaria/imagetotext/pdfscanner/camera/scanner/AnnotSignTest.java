package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.PageEditTest.doc;
import static talvaria.imagetotext.pdfscanner.camera.scanner.PageEditTest.image;
import static talvaria.imagetotext.pdfscanner.camera.scanner.PageEditTest.params;
import static talvaria.imagetotext.pdfscanner.camera.scanner.PageEditTest.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.doclist.ViewPagerUtils;
import app.ui.popup.PositionedListDialog;
import app.vip.VipConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.google.android.material.tabs.TabLayout;
import com.jiujin.shijuan.cuoti.R;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MakeSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

/** Annotate and sign. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotSignTest {
    /** The 200 x 100 page laid out across the 1080 px screen (5.4 screen px a page px). */
    static final int PAGE_W = 1080;

    @After
    public void vipButtonBack() {
        VipConfig.vipButtonVisible = true;
    }

    @Test
    public void penStrokeIsDrawnIntoThePage() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // lays out the data folders
        doc("{}", "p1");
        ImageAnnotActivity a = Robolectric.buildActivity(ImageAnnotActivity.class).setup().get();
        AnnotPageView page = (AnnotPageView) ViewPagerUtils.getCurrentPageView(a.viewPager);
        waitFor(() -> page.pageImage.getWidth() == PAGE_W);
        a.findViewById(R.id.jm).performClick(); // doodle mode, pen
        stroke(page.drawView, 108, 270, 972); // page x 20 to 180 at y 50
        a.findViewById(R.id.eu).performClick(); // the doodle becomes an item on the page
        ShadowLooper.idleMainLooper();
        VipConfig.vipButtonVisible = false; // the save gate is open when the VIP button is hidden
        a.findViewById(R.id.eu).performClick();
        waitFor(() -> a.isFinishing());
        Bitmap out = BitmapFactory.decodeFile(FileUtils2.getImagePath("p1") + "_edit");
        assertTrue(Color.red(out.getPixel(50, 50)) < 100);  // the black line over the red half
        assertTrue(Color.red(out.getPixel(50, 40)) > 200);  // the page above it as it was
        assertFalse(new File(FileUtils2.getImagePath("p1") + "_temp").exists());
    }

    @Test
    public void watermarkFromTheImageListWaitsInTempForTheList() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        String path = doc("{}", "p1");
        ImageAnnotActivity a = Robolectric.buildActivity(ImageAnnotActivity.class).setup().get();
        shadowOf(a).setCallingActivity(new ComponentName(a, ImageListActivity.class)); // opened for a result by the list
        AnnotPageView page = (AnnotPageView) ViewPagerUtils.getCurrentPageView(a.viewPager);
        waitFor(() -> page.pageImage.getWidth() == PAGE_W);
        a.findViewById(R.id.e0).performClick();
        Dialog ink = ShadowDialog.getLatestDialog();
        ((EditText) ink.findViewById(R.id.tk)).setText("WWW");
        ink.findViewById(R.id.f1).performClick();
        VipConfig.vipButtonVisible = false;
        a.findViewById(R.id.eu).performClick();
        waitFor(() -> a.isFinishing());
        Bitmap out = BitmapFactory.decodeFile(FileUtils2.getImagePath("p1") + "_temp");
        // faint marks (the dialog's 8% ink) over both halves of the page
        assertTrue(dimmed(Bitmap.createBitmap(out, 0, 0, 90, 100)) > 20);
        assertTrue(dimmed(Bitmap.createBitmap(out, 110, 0, 90, 100)) > 20);
        // the list saves it later: the page is marked changed, its _edit left as it was
        assertEquals(1, new JSONObject(FileUtils2.readFileText(path)).getJSONObject("img_change").getInt("p1"));
        assertFalse(new File(FileUtils2.getImagePath("p1") + "_edit").exists());
    }

    @Test
    public void textNoteIsWrittenIntoTheEditFile() throws Exception {
        File src = image(FileUtils2.getImagePath("p1"));
        Intent in = new Intent().putStringArrayListExtra("image_list", new ArrayList<>(Arrays.asList(src.getPath())));
        ImageAnnotActivity2 a = Robolectric.buildActivity(ImageAnnotActivity2.class, in).setup().get();
        AnnotPageView page = (AnnotPageView) ViewPagerUtils.getCurrentPageView(a.viewPager);
        waitFor(() -> page.pageImage.getWidth() == PAGE_W);
        a.findViewById(R.id.e2).performClick();
        Dialog ink = ShadowDialog.getLatestDialog();
        ((EditText) ink.findViewById(R.id.tk)).setText("WWW");
        ink.findViewById(R.id.f1).performClick();
        ShadowLooper.idleMainLooper();
        VipConfig.vipButtonVisible = false;
        a.findViewById(R.id.eu).performClick();
        waitFor(() -> a.isFinishing());
        // black letters on the red and blue page
        assertTrue(dimmed(BitmapFactory.decodeFile(src.getPath() + "_edit")) > dimmed(BitmapFactory.decodeFile(src.getPath())) + 50);
    }

    @Test
    public void madeSignatureIsSavedAsPngAndPlacedOnThePage() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        doc("{}", "p1");
        params().put("sign_image", FileUtils2.getImagePath("p1"));
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> sign.annotPageView.pageImage.getWidth() == PAGE_W);
        sign.findViewById(R.id.e1).performClick();
        ((PositionedListDialog) ShadowDialog.getLatestDialog()).listener.onItemSelected(0); // draw one
        Intent make = shadowOf(sign).getNextStartedActivityForResult().intent;
        MakeSignActivity a = Robolectric.buildActivity(MakeSignActivity.class, make).setup().get();
        stroke(a.drawView, 60, 20, 260);
        a.findViewById(R.id.eu).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        // kept with the signatures, cut to the line's length and pen width (5.7 dp, 17 px)
        Bitmap made = BitmapFactory.decodeFile(FileUtils2.getSignDirPath(new File(result.getStringExtra("signPath")).getName()));
        assertEquals(200 + 17, made.getWidth(), 4);
        assertTrue(made.getHeight() < 20);
        assertEquals(Color.BLACK, made.getPixel(made.getWidth() / 2, made.getHeight() / 2));
        shadowOf(sign).receiveResult(make, Activity.RESULT_OK, result);
        assertEquals(1, sign.annotPageView.itemContainer.getChildCount()); // and placed on the page
        ShadowLooper.idleMainLooper();
        VipConfig.vipButtonVisible = false;
        sign.findViewById(R.id.eu).performClick();
        waitFor(() -> sign.isFinishing());
        int ink = BitmapFactory.decodeFile(FileUtils2.getImagePath("p1") + "_edit").getPixel(110, 50);
        assertTrue(Integer.toHexString(ink), Color.blue(ink) < 100); // the line over the blue half, saved
        SignPageActivity pages = Robolectric.buildActivity(SignPageActivity.class,
                new Intent().putExtra("data", new String[]{FileUtils2.getImagePath("p1")})).setup().get();
        waitFor(() -> pages.thumbnailLayout.getChildCount() == 1); // listed on the all-pages screen's signature tab too
    }

    @Test
    public void undoneStrokeGivesNoSignature() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        MakeSignActivity a = Robolectric.buildActivity(MakeSignActivity.class).setup().get();
        stroke(a.drawView, 60, 20, 260);
        a.findViewById(R.id.gj).performClick(); // undo
        a.findViewById(R.id.eu).performClick();
        assertTrue(a.isFinishing());
        assertEquals(null, shadowOf(a).getResultIntent().getStringExtra("signPath"));
        assertEquals(0, new File(FileUtils2.getSignDirPath("")).list().length);
    }

    @Test
    public void deletingASignatureRemovesItsFile() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        doc("{}", "p1");
        File sign = image(FileUtils2.getSignDirPath("s1"));
        params().put("sign_image", FileUtils2.getImagePath("p1"));
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> a.signListLayout.getChildCount() == 1);
        a.signListLayout.getChildAt(0).findViewById(R.id.u1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(sign.exists());
        assertEquals(0, a.signListLayout.getChildCount());
    }

    @Test
    public void stampIsPlacedOnThePageAndSaved() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        String path = doc("{}", "p1");
        File sign = new File(FileUtils2.getSignYzPath("s1")); // the stamps' folder
        Bitmap green = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream o = new FileOutputStream(sign)) { green.compress(Bitmap.CompressFormat.PNG, 100, o); }
        params().put("sign_image", FileUtils2.getImagePath("p1"));
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.a7o)).getTabAt(1).select(); // the stamp tab
        waitFor(() -> a.signListLayout.getChildCount() == 1 && a.annotPageView.pageImage.getWidth() == PAGE_W);
        a.signListLayout.getChildAt(0).findViewById(R.id.tw).performClick();
        ShadowLooper.idleMainLooper();
        VipConfig.vipButtonVisible = false;
        a.findViewById(R.id.eu).performClick();
        waitFor(() -> a.isFinishing());
        Bitmap out = BitmapFactory.decodeFile(FileUtils2.getImagePath("p1") + "_edit");
        assertEquals(Color.GREEN, out.getPixel(100, 50)); // the middle of the page
        assertEquals(Color.RED, out.getPixel(5, 5) | 0x00010000);
        assertEquals(1, new JSONObject(FileUtils2.readFileText(path)).getJSONObject("img_change").getInt("p1"));
    }

    @Test
    public void photoSignatureIsCutOutAndPlacedOnThePage() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        doc("{}", "p1");
        params().put("sign_image", FileUtils2.getImagePath("p1"));
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> sign.annotPageView.pageImage.getWidth() == PAGE_W);
        sign.findViewById(R.id.e1).performClick();
        ((PositionedListDialog) ShadowDialog.getLatestDialog()).listener.onItemSelected(2); // from the album
        ImageClipSignActivity clip = Robolectric.buildActivity(ImageClipSignActivity.class, shadowOf(sign).getNextStartedActivity()).setup().get();
        Bitmap ink = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888); // dark strokes on white paper
        ink.eraseColor(Color.WHITE);
        for (int x = 0; x < 400; x += 8) new Canvas(ink).drawRect(x, 0, x + 4, 400, paint(Color.rgb(20, 20, 90)));
        File photo = new File(FileUtils2.getTempImagePath("photo.png"));
        try (FileOutputStream o = new FileOutputStream(photo)) { ink.compress(Bitmap.CompressFormat.PNG, 100, o); }
        AlbumBuilder.current.callback.onPhotosChosen(new ArrayList<>(Arrays.asList(
                new Photo("photo.png", null, photo.getPath(), 0, 400, 400, 0, photo.length(), 0, "image/png"))), false, 0, false);
        waitFor(() -> clip.bitmap != null);
        clip.findViewById(R.id.f6).performClick();
        waitFor(() -> clip.isFinishing());
        String id = clip.imagePaths.get(0);
        Bitmap cut = BitmapFactory.decodeFile(FileUtils2.getImagePath(id));
        int clear = 0, opaque = 0;
        for (int x = 0; x < cut.getWidth(); x++) {
            int a = Color.alpha(cut.getPixel(x, cut.getHeight() / 2));
            if (a == 0) clear++; else if (a == 255) opaque++;
        }
        assertTrue(clear > 0 && opaque > 0); // the paper is see-through, the ink kept
        assertEquals(1, sign.annotPageView.itemContainer.getChildCount()); // placed on the page
        assertTrue(new File(FileUtils2.getSignDirPath(id)).exists()); // and kept with the signatures
    }

    @Test
    public void crossPageSealIsSplitOverThePages() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        String path = doc("{}", "p1", "p2");
        Bitmap seal = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888); // green left half, yellow right half
        seal.eraseColor(Color.YELLOW);
        new Canvas(seal).drawRect(0, 0, 100, 100, paint(Color.GREEN));
        try (FileOutputStream o = new FileOutputStream(FileUtils2.getSignQfzPath("seal"))) { seal.compress(Bitmap.CompressFormat.PNG, 100, o); }
        String p1 = FileUtils2.getImagePath("p1"), p2 = FileUtils2.getImagePath("p2");
        SignPageActivity a = Robolectric.buildActivity(SignPageActivity.class, new Intent().putExtra("data", new String[]{p1, p2})).setup().get();
        waitFor(() -> a.annotPageView != null && a.annotPageView.pageImage.getWidth() == PAGE_W);
        ((TabLayout) a.findViewById(R.id.a7o)).getTabAt(3).select(); // the cross-page seal tab
        waitFor(() -> a.thumbnailLayout.getChildCount() == 1);
        a.thumbnailLayout.getChildAt(0).findViewById(R.id.tw).performClick();
        ShadowLooper.idleMainLooper();
        VipConfig.vipButtonVisible = false;
        a.findViewById(R.id.eu).performClick();
        waitFor(() -> a.isFinishing());
        // each page gets its slice of the seal at its right edge: the first the green half, the second the yellow
        assertTrue(inRightEdge(BitmapFactory.decodeFile(p1 + "_edit"), Color.GREEN));
        assertTrue(inRightEdge(BitmapFactory.decodeFile(p2 + "_edit"), Color.YELLOW));
        assertEquals("{\"p1\":1,\"p2\":1}", new JSONObject(FileUtils2.readFileText(path)).getJSONObject("img_change").toString());
    }

    @Test
    public void signatureOnTheFirstPageOutlivesPagingAndTheSeal() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        doc("{}", "p1", "p2", "p3");
        Bitmap ink = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        ink.eraseColor(Color.GREEN);
        try (FileOutputStream o = new FileOutputStream(FileUtils2.getSignDirPath("s1"))) { ink.compress(Bitmap.CompressFormat.PNG, 100, o); }
        ink.eraseColor(Color.YELLOW);
        try (FileOutputStream o = new FileOutputStream(FileUtils2.getSignQfzPath("seal"))) { ink.compress(Bitmap.CompressFormat.PNG, 100, o); }
        String p1 = FileUtils2.getImagePath("p1");
        SignPageActivity a = Robolectric.buildActivity(SignPageActivity.class,
                new Intent().putExtra("data", new String[]{p1, FileUtils2.getImagePath("p2"), FileUtils2.getImagePath("p3")})).setup().get();
        waitFor(() -> a.thumbnailLayout.getChildCount() == 1 && a.annotPageView.pageImage.getWidth() == PAGE_W);
        a.thumbnailLayout.getChildAt(0).findViewById(R.id.tw).performClick(); // the signature on page 1
        a.findViewById(R.id.vb).performClick();
        a.findViewById(R.id.vb).performClick(); // on to page 3
        ((TabLayout) a.findViewById(R.id.a7o)).getTabAt(3).select();
        waitFor(() -> a.thumbnailLayout.getChildCount() == 1 && a.annotPageView.pageImage.getWidth() == PAGE_W);
        a.thumbnailLayout.getChildAt(0).findViewById(R.id.tw).performClick(); // the seal there
        ShadowLooper.idleMainLooper();
        VipConfig.vipButtonVisible = false;
        a.findViewById(R.id.eu).performClick();
        waitFor(() -> a.isFinishing());
        Bitmap out = BitmapFactory.decodeFile(p1 + "_edit");
        assertEquals(Color.GREEN, out.getPixel(100, 50)); // the signature kept
        assertTrue(inRightEdge(out, Color.YELLOW)); // with the seal's slice, a third of it, up to the right edge
    }

    static boolean inRightEdge(Bitmap b, int color) {
        for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(b.getWidth() - 2, y) == color) return true;
        return false;
    }

    @Test
    public void saveGatesSendNonVipToVipPage() throws Exception {
        String page = FileUtils2.getImagePath("p1");
        doc("{}", "p1");
        params().put("sign_image", page);
        Intent pages = new Intent().putStringArrayListExtra("image_list", new ArrayList<>(Arrays.asList(page)))
                .putExtra("data", new String[]{page});
        for (Class<? extends Activity> screen : Arrays.asList(ImageAnnotActivity.class, ImageAnnotActivity2.class,
                SignActivity.class, SignPageActivity.class)) {
            Activity a = Robolectric.buildActivity(screen, pages).setup().get();
            a.findViewById(R.id.eu).performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertTrue(screen.getSimpleName(), next != null && next.getComponent().getClassName().contains("Vip"));
            assertFalse(a.isFinishing());
        }
        assertFalse(new File(page + "_edit").exists());
        assertFalse(new File(page + "_temp").exists());
    }

    static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }

    /** Count of pixels darker than the page's pure red and blue. */
    static int dimmed(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                if (Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p))) < 245) n++;
            }
        return n;
    }

    /** A finger drawn from (x0, y) to (x1, y) across the view, then a frame drawn. */
    static void stroke(View v, int x0, int y, int x1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int x = x0; x <= x1; x += (x1 - x0) / 8) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y, 0));
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888))); // no frames under Robolectric
    }
}

