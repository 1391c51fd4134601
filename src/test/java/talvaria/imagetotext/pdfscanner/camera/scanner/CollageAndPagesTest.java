package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvaria.imagetotext.pdfscanner.camera.scanner.PageEditTest.doc;
import static talvaria.imagetotext.pdfscanner.camera.scanner.PageEditTest.image;
import static talvaria.imagetotext.pdfscanner.camera.scanner.PageEditTest.params;
import static talvaria.imagetotext.pdfscanner.camera.scanner.PageEditTest.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.SkinUtils;
import app.ui.popup.PositionedListDialog;
import app.vip.VipConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOnlyOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PintuImageItem;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PintuScrollView;

/** Collage export, page list and pager edits, and the gates these screens have. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageAndPagesTest {

    // ---- (d) collage ----

    @Test
    public void collageExportsEachPageAsJpeg() throws Exception {
        doc("{}", "p1", "p2");
        File export = new File(FileUtils2.getExportPath(""));
        export.mkdirs(); // as MainActivity's start makes it
        VipConfig.vipButtonVisible = false; // the gate is open when the VIP button is hidden
        try {
            ImagePintuActivity a = Robolectric.buildActivity(ImagePintuActivity.class).setup().get();
            settle(); // the posted page layout, then its frame
            // one image a page (the default model); the PageListener shows the page counter
            assertEquals("1/2", ((TextView) a.findViewById(com.jiujin.shijuan.cuoti.R.id.a8y)).getText().toString());
            pick(a, com.jiujin.shijuan.cuoti.R.id.eu, 0); // more than one page: "export images"
            waitFor(() -> !a.isExporting);
            String[] out = export.list();
            Arrays.sort(out);
            assertEquals(2, out.length);
            assertTrue(out[0], out[0].endsWith("_1.jpg") && out[1].endsWith("_2.jpg"));
            Bitmap page = BitmapFactory.decodeFile(new File(export, out[0]).getPath());
            // three times the screen wide (1080 px: 3240), A4 tall
            int w = 3 * a.getResources().getDisplayMetrics().widthPixels;
            assertEquals(w, page.getWidth());
            assertEquals(w * 297 / 210, page.getHeight());
            // the page's image inside a 10% white margin: red left half, blue right half
            assertEquals(Color.WHITE, page.getPixel(40, 40));
            int red = page.getPixel(w / 4, page.getHeight() / 2), blue = page.getPixel(w * 3 / 4, page.getHeight() / 2);
            assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.blue(red) < 60);
            assertTrue(Integer.toHexString(blue), Color.blue(blue) > 200 && Color.red(blue) < 60);
            confirm(); // "exported": on to the export folder's list
            assertEquals(ExportListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } finally {
            VipConfig.vipButtonVisible = true;
        }
    }

    @Test
    public void collageItemTakenOffByItsCloseHandleLeavesItsPageOut() throws Exception {
        doc("{}", "p1", "p2");
        File export = new File(FileUtils2.getExportPath(""));
        export.mkdirs();
        VipConfig.vipButtonVisible = false;
        try {
            ImagePintuActivity a = Robolectric.buildActivity(ImagePintuActivity.class).setup().get();
            settle();
            PintuScrollView v = a.pintuView;
            PintuImageItem item = (PintuImageItem) ((ViewGroup) v.pageList.getChildAt(0)).getChildAt(0);
            tap(v, item.getLeft() + item.getWidth() / 2, v.getItemTop(item) + item.getHeight() / 2);
            // the tapped item is lifted for editing and shows its handles
            assertTrue(item.getEditMode());
            assertEquals(View.VISIBLE, item.imageClose.getVisibility());
            tap(v, item.getLeft() + item.imageClose.getWidth() / 2, v.getItemTop(item) + item.imageClose.getHeight() / 2);
            assertEquals(1, v.images.size());
            pick(a, com.jiujin.shijuan.cuoti.R.id.eu, 0);
            waitFor(() -> !a.isExporting);
            String[] out = export.list();
            assertEquals(1, out.length); // the emptied first page is skipped
            assertTrue(out[0], out[0].endsWith("_2.jpg"));
        } finally {
            VipConfig.vipButtonVisible = true;
        }
    }

    @Test
    public void collageLaysOutTheOtherImagesWhenOneCannotBeRead() throws Exception {
        doc("{}", "p1", "p2");
        Files.write(new File(FileUtils2.getImagePath("p1")).toPath(), new byte[]{1, 2, 3}); // no image
        ImagePintuActivity a = Robolectric.buildActivity(ImagePintuActivity.class).setup().get();
        settle();
        PintuScrollView v = a.pintuView;
        ArrayList<Object> placed = new ArrayList<>();
        for (int i = 0; i < v.pageList.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) v.pageList.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                if (page.getChildAt(j) instanceof PintuImageItem) placed.add(page.getChildAt(j).getTag());
            }
        }
        assertEquals(Arrays.asList((Object) FileUtils2.getImagePath("p2")), placed);
    }

    @Test
    public void collageExportKeepsTheImageSelectedForEditing() throws Exception {
        doc("{}", "p1", "p2");
        File export = new File(FileUtils2.getExportPath(""));
        export.mkdirs();
        VipConfig.vipButtonVisible = false;
        try {
            ImagePintuActivity a = Robolectric.buildActivity(ImagePintuActivity.class).setup().get();
            settle();
            PintuScrollView v = a.pintuView;
            PintuImageItem item = (PintuImageItem) ((ViewGroup) v.pageList.getChildAt(1)).getChildAt(0);
            tap(v, item.getLeft() + item.getWidth() / 2, v.getItemTop(item) + item.getHeight() / 2);
            assertTrue(item.getEditMode()); // lifted for editing
            pick(a, com.jiujin.shijuan.cuoti.R.id.eu, 0);
            waitFor(() -> !a.isExporting);
            String[] out = export.list();
            Arrays.sort(out);
            assertEquals(2, out.length);
            // the second page still shows its image: red left half, blue right half
            Bitmap page = BitmapFactory.decodeFile(new File(export, out[1]).getPath());
            int w = page.getWidth();
            int red = page.getPixel(w / 4, page.getHeight() / 2), blue = page.getPixel(w * 3 / 4, page.getHeight() / 2);
            assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.blue(red) < 60);
            assertTrue(Integer.toHexString(blue), Color.blue(blue) > 200 && Color.red(blue) < 60);
        } finally {
            VipConfig.vipButtonVisible = true;
        }
    }

    @Test
    public void collageExportSendsNonVipToVipPage() throws Exception {
        doc("{}", "p1");
        File export = new File(FileUtils2.getExportPath(""));
        export.mkdirs();
        ImagePintuActivity a = Robolectric.buildActivity(ImagePintuActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        a.findViewById(com.jiujin.shijuan.cuoti.R.id.eu).performClick(); // one page: straight to export
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().contains("Vip"));
        assertFalse(a.isExporting);
        assertEquals(0, export.list().length);
    }

    @Test
    public void collageToPdfIsOpenToNonVipAndPreviewsThePages() throws Exception {
        doc("{}", "p1", "p2");
        new File(FileUtils2.getTempImagePath("")).mkdirs();
        ImagePintuActivity a = Robolectric.buildActivity(ImagePintuActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        pick(a, com.jiujin.shijuan.cuoti.R.id.eu, 1); // the second choice: to PDF
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(PDFPreviewRecycleActivity.class.getName(), next[0].getComponent().getClassName());
        ArrayList<String> pages = next[0].getStringArrayListExtra("image_list");
        assertEquals(2, pages.size());
        assertEquals(3 * a.getResources().getDisplayMetrics().widthPixels, BitmapFactory.decodeFile(pages.get(1)).getWidth());
    }

    @Test
    public void collageHighlightsA4PortraitAtStart() throws Exception {
        doc("{}", "p1");
        ImagePintuActivity a = Robolectric.buildActivity(ImagePintuActivity.class).setup().get();
        // the page starts A4 portrait (210 x 297), and that size's label is the highlighted one
        assertEquals(SkinUtils.getSkinColor(a, "color_main_function"), ((TextView) a.findViewById(com.jiujin.shijuan.cuoti.R.id.ad8)).getCurrentTextColor());
    }

    // ---- (b) page list (ImageListOne) and pager (ImageListTwo) ----

    @Test
    public void listOneDuplicatesSelectedPage() throws Exception {
        String path = doc("{}", "p1", "p2");
        ImageListOne a = selectFirst();
        // a page cell is a thumbnail: two rows of the grid fit on the screen
        assertTrue(a.recyclerView.findViewHolderForAdapterPosition(0).itemView.getHeight() < a.recyclerView.getHeight() / 2);
        a.findViewById(com.jiujin.shijuan.cuoti.R.id.a4x).performClick();
        JSONArray img = new JSONObject(FileUtils2.readFileText(path)).getJSONArray("img");
        assertEquals(3, img.length());
        assertEquals("p2", img.getString(1));
        byte[] copy = Files.readAllBytes(new File(FileUtils2.getImagePath(img.getString(2))).toPath());
        assertArrayEquals(Files.readAllBytes(new File(FileUtils2.getImagePath("p1")).toPath()), copy);
    }

    @Test
    public void listOneDeletesSelectedPageWithItsFiles() throws Exception {
        String path = doc("{}", "p1", "p2");
        image(FileUtils2.getImagePath("p1") + "_edit");
        ImageListOne a = selectFirst();
        a.findViewById(com.jiujin.shijuan.cuoti.R.id.a50).performClick();
        confirm();
        assertEquals("[\"p2\"]", new JSONObject(FileUtils2.readFileText(path)).getJSONArray("img").toString());
        assertFalse(new File(FileUtils2.getImagePath("p1")).exists());
        assertFalse(new File(FileUtils2.getImagePath("p1") + "_edit").exists());
        assertTrue(new File(FileUtils2.getImagePath("p2")).exists());
    }

    @Test
    public void pagerRotatesCurrentPageIntoEdit() throws Exception {
        pagerDoc("p1");
        image(FileUtils2.getImagePath("p1") + "_crop");
        ImageListTwo a = Robolectric.buildActivity(ImageListTwo.class).setup().get();
        ShadowLooper.idleMainLooper();
        a.findViewById(com.jiujin.shijuan.cuoti.R.id.i_).performClick();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // decoding the file while the thread still writes it can spoil the write: wait for the reload
        waitFor(() -> !loading.isShowing());
        Bitmap b = BitmapFactory.decodeFile(FileUtils2.getImagePath("p1") + "_edit");
        assertEquals(100, b.getWidth());
        assertEquals(200, b.getHeight());
        // a quarter turn clockwise: the red left half is now on top
        assertTrue(Color.red(b.getPixel(50, 40)) > 200);
        assertTrue(Color.blue(b.getPixel(50, 160)) > 200);
    }

    @Test
    public void pagerDeletesCurrentPageAndLastPageTheDocument() throws Exception {
        String path = pagerDoc("p1", "p2");
        new File(FileUtils2.getRecyclePath("")).mkdirs(); // as MainActivity's start makes it
        ImageListTwo a = Robolectric.buildActivity(ImageListTwo.class).setup().get();
        ShadowLooper.idleMainLooper();
        pick(a, com.jiujin.shijuan.cuoti.R.id.h6, 1);
        confirm();
        assertEquals("[\"p2\"]", new JSONObject(FileUtils2.readFileText(path)).getJSONArray("img").toString());
        assertFalse(new File(FileUtils2.getImagePath("p1")).exists());
        assertEquals(2, a.pagerAdapter.getCount()); // one image page and its text page
        // the last page takes the document with it, and the pager closes
        pick(a, com.jiujin.shijuan.cuoti.R.id.h6, 1);
        confirm();
        assertFalse(new File(path).exists());
        assertFalse(new File(FileUtils2.getImagePath("p2")).exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pagerEndsAtThePageSwipedToLast() throws Exception {
        doc("{}", "p1", "p2", "p3");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(FileUtils2.getImagePath("p1"))) {
            Bitmap.createBitmap(100, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); // a tall first page
        }
        ImageListActivity a = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        waitFor(() -> a.imagePager.scrollOffset > 0);
        Thread.sleep(500); // the first page's own slide
        int firstPage = a.imagePager.scrollOffset;
        a.imagePager.setCurrentItem(1);
        Thread.sleep(500);
        // a swipe to the last page, and before it slides there, back to the first
        a.imagePager.setCurrentItem(2);
        a.imagePager.setCurrentItem(0);
        Thread.sleep(2000);
        assertEquals(firstPage, a.imagePager.scrollOffset);
    }

    @Test
    public void onlyOneHandsTheDocumentToTheCameraToAddPages() throws Exception {
        String path = doc("{}", "p1", "p2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageOnlyOneActivity a = Robolectric.buildActivity(ImageOnlyOneActivity.class).setup().get();
        assertEquals("2", a.pageCountView.getText().toString());
        a.findViewById(com.jiujin.shijuan.cuoti.R.id.aa1).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the camera appends what it takes to this document's img list
        assertEquals(path, ((JSONObject) params().get("camera_format")).getString("is_add"));
        assertTrue(a.isFinishing());
    }

    // ---- gates ----

    @Test
    public void saveToAlbumIsVipOnlyWhenConfigSaysSo() throws Exception {
        doc("{}", "p1");
        VipConfig.saveAlbumVip = true;
        try {
            ImageListOne a = Robolectric.buildActivity(ImageListOne.class).setup().get();
            ShadowLooper.idleMainLooper();
            a.findViewById(com.jiujin.shijuan.cuoti.R.id.h6).performClick();
            ShadowLooper.idleMainLooper();
            PositionedListDialog menu = (PositionedListDialog) ShadowDialog.getLatestDialog();
            // the "save photo" row carries the VIP mark
            View row = menu.listView.getAdapter().getView(5, null, menu.listView);
            assertEquals(View.VISIBLE, row.findViewById(com.jiujin.shijuan.cuoti.R.id.rg).getVisibility());
            shadowOf(menu.listView).performItemClick(5);
            ShadowLooper.idleMainLooper();
            assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().contains("Vip"));
            assertEquals(menu, ShadowDialog.getLatestDialog()); // no loading shown, nothing saved
        } finally {
            VipConfig.saveAlbumVip = false;
        }
    }

    @Test
    public void typeThreeDocGoesToCollageOnlyWhenCameraStartedTheEdit() throws Exception {
        for (boolean fromCamera : new boolean[]{false, true}) {
            String path = doc("{}", "p1"); // one page: the pager sets its own margins
            image(FileUtils2.getImagePath("p1") + "_crop"); // as the camera leaves it
            JSONObject json = new JSONObject(FileUtils2.readFileText(path)).put("type", 3);
            FileUtils2.writeTextFile(path, json.toString());
            ImageListActivity a = Robolectric.buildActivity(ImageListActivity.class).setup().get();
            if (fromCamera) shadowOf(a).setCallingActivity(new ComponentName(a, CameraActivity.class));
            ShadowLooper.idleMainLooper();
            a.findViewById(com.jiujin.shijuan.cuoti.R.id.fn).performClick();
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(fromCamera, next[0].getComponent().getClassName().equals(ImagePintuActivity.class.getName()));
        }
    }

    @Test
    public void pagerClosesOnADocumentWithNoPages() throws Exception {
        doc("{}");
        ImageListActivity a = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        waitFor(a::isFinishing);
        Thread.sleep(200); // the loader would post its page set-up right after
        ShadowLooper.idleMainLooper();
    }

    // ---- helpers ----

    /** Runs what is posted and the layout frames after it. */
    private static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** A document whose "text" is the per-page object the pager reads. */
    private static String pagerDoc(String... ids) throws Exception {
        String path = doc("{}", ids);
        FileUtils2.writeTextFile(path, new JSONObject(FileUtils2.readFileText(path)).put("text", new JSONObject()).toString());
        return path;
    }

    /** Clicks a screen's button that opens a PositionedListDialog and picks one of its rows. */
    private static void pick(Activity a, int button, int row) {
        a.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        PositionedListDialog popup = (PositionedListDialog) ShadowDialog.getLatestDialog();
        shadowOf(popup.listView).performItemClick(row);
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View v, int x, int y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y - v.getScrollY(), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y - v.getScrollY(), 0));
        settle();
    }

    private static void confirm() {
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.jiujin.shijuan.cuoti.R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the page grid, enters select mode from its menu and ticks the first page. */
    private static ImageListOne selectFirst() {
        ImageListOne a = Robolectric.buildActivity(ImageListOne.class).setup().get();
        settle(); // the grid's layout pass
        pick(a, com.jiujin.shijuan.cuoti.R.id.h6, 0);
        RecyclerView.ViewHolder first = a.recyclerView.findViewHolderForAdapterPosition(0);
        ((DragRecyclerViewAdapter.DragHolder) first).itemRoot.performClick();
        ShadowLooper.idleMainLooper();
        return a;
    }
}
