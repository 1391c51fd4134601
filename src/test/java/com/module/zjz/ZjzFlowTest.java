package com.module.zjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.module.zjz.bean.ZjzItemBean;
import com.module.zjz.bean.ZjzResultBean;
import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import standin.server.StandInServer;

/** ID photo: a spec from the catalogue and a photo, cropped, cut out, put on a colour, laid out on the print sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZjzFlowTest {

    static final int PERSON = Color.rgb(150, 60, 30);

    /** The first spec of the first catalogue tab (一寸, 295x413). */
    static ZjzItemBean spec() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZjzResultBean types = new Gson().fromJson(new InputStreamReader(app.getAssets().open("zjztypes.json"), "UTF-8"), ZjzResultBean.class);
        return types.data.get(0).photos.get(0);
    }

    /** A green backdrop with a brown figure in the middle, square, so the crop has to cut it. */
    static File photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(20, 200, 40));
        Paint p = new Paint();
        p.setColor(PERSON);
        c.drawRect(220, 150, 380, 560, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Spec -> crop to the spec's ratio -> cut-out by the server -> colour screen; returns the colour screen's start. */
    static Intent cutOut(ZjzItemBean item) throws Exception {
        StandInServer.startDefault();
        Application app = RuntimeEnvironment.getApplication();
        ZjzItemDetailActivity detail = Robolectric.buildActivity(ZjzItemDetailActivity.class,
                new Intent(app, ZjzItemDetailActivity.class).putExtra("itembean", item)).setup().get();
        ZjzItemDetailActivity.startCrop(detail, Uri.fromFile(photo()));
        Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        crop.crop();
        Intent result = shadowOf(crop).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(com.yalantis.ucrop.UCrop.getOutput(result).getPath());
        // the crop keeps the spec's ratio
        assertEquals(item.getWith() / (float) item.getHeight(), cropped.getWidth() / (float) cropped.getHeight(), 0.01f);
        shadowOf(detail).receiveResult(request, shadowOf(crop).getResultCode(), result);
        ShadowActivity shadow = shadowOf(detail);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no cut-out");
    }

    static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " vs " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    @Test
    public void photoOnTheChosenColourAtTheSpecSizeAndOnThePrintSheet() throws Exception {
        ZjzItemBean item = spec();
        new File(PubDevice.getPath("jsonData/image")).mkdirs();
        Intent toColor = cutOut(item);
        assertEquals(ZjzSelectColorActivity.class.getName(), toColor.getComponent().getClassName());
        ZjzSelectColorActivity color = Robolectric.buildActivity(ZjzSelectColorActivity.class, toColor).setup().get();
        // p_colors "1,2,3,4,5,6": the third is chosen first; the user picks blue
        assertEquals("3", color.selectedColorId);
        color.findViewById(R.id.blue_check_iv).performClick();
        color.saveClick(null);
        Intent toSave = shadowOf(color).getNextStartedActivity();
        assertEquals("2", toSave.getStringExtra("select_color_id"));
        Bitmap out = BitmapFactory.decodeFile(toSave.getStringExtra("tempPath"));
        assertEquals(item.getWith() * 3, out.getWidth());
        assertEquals(item.getHeight() * 3, out.getHeight());
        int blue = color.getResources().getColor(R.color.zjz_blue);
        assertColor(blue, out.getPixel(5, 5));
        assertColor(PERSON, out.getPixel(out.getWidth() / 2, out.getHeight() / 2));

        // the print sheet tab lays the photo out on the blue background
        ZjzSaveActivity save = Robolectric.buildActivity(ZjzSaveActivity.class, toSave).setup().get();
        save.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ZjzNineFragment nine = (ZjzNineFragment) save.fragments.get(1);
        assertNotNull(nine.gridView);
        Bitmap sheet = nine.gridView.getImage();
        int[] grid = nine.gridView.computeGrid(1595, 1005);
        int cw = nine.gridView.cellWidth, ch = nine.gridView.cellHeight;
        // rotated: the cell is the spec lying on its side
        assertEquals(item.getHeight(), cw);
        float x0 = 1795 / 2f - (grid[0] * cw + (grid[0] - 1) * 60) / 2f;
        float y0 = 1205 / 2f - (grid[1] * ch + (grid[1] - 1) * 60) / 2f;
        assertColor(blue, sheet.getPixel((int) x0 + 4, (int) y0 + 4));
        assertColor(PERSON, sheet.getPixel((int) (x0 + cw / 2f), (int) (y0 + ch / 2f)));
        assertColor(Color.WHITE, sheet.getPixel(10, 10));

        // saving the sheet to the gallery: a JPEG marked 300 dpi
        ShadowContentResolver resolver = shadowOf(save.getContentResolver());
        resolver.setNextDatabaseIdForInserts(41);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        for (int id : new int[]{1, 41, 42}) {
            resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), jpeg);
        }
        nine.getPreviewBitmap(false);
        byte[] b = jpeg.toByteArray();
        assertEquals(1, b[13]);
        assertEquals(300, ((b[14] & 255) << 8) | (b[15] & 255));
        assertEquals(300, ((b[16] & 255) << 8) | (b[17] & 255));
        assertEquals(1795, BitmapFactory.decodeByteArray(b, 0, b.length).getWidth());
        // and a document record of the photo in the ID photo folder
        assertEquals(1, new File(PubDevice.getPath("jsonData/data/\u8bc1\u4ef6\u7167")).list().length);
    }

    @Test
    public void specWithNoColourListSavesOnTheFirstColour() throws Exception {
        ZjzItemBean item = spec();
        item.p_colors = "";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ZjzItemDetailActivity.sharedImagePath = android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        Application app = RuntimeEnvironment.getApplication();
        ZjzSelectColorActivity color = Robolectric.buildActivity(ZjzSelectColorActivity.class,
                new Intent(app, ZjzSelectColorActivity.class).putExtra("itembean", item)).setup().get();
        color.saveClick(null);
        assertEquals("1", shadowOf(color).getNextStartedActivity().getStringExtra("select_color_id"));
    }
}
