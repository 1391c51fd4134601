package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.FrameHandler;
import app.doclist.CameraPointsHandler;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.R;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** Capture and crop: shutter to crop screen, album import, the perspective crop, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureCropTest {

    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shutterSavesThePageAndOpensTheCropScreen() {
        MainActivity main = main();
        main.openCamera(2, 0);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next(main, CameraActivity.class)).setup().get();
        // The camera device's frame, delivered as its image listener hands it on
        Message msg = Message.obtain();
        msg.obj = page(300, 400);
        new FrameHandler(camera.cameraHelper).handleMessage(msg);
        Intent clip = next(camera, ImageClipActivity.class);
        List<String> ids = (List<String>) MainActivity.getParamMap(camera).get("image_clip_list");
        Bitmap saved = BitmapFactory.decodeFile(FileUtils2.getImagePath(ids.get(0)));
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
        ImageClipActivity screen = Robolectric.buildActivity(ImageClipActivity.class, clip).setup().get();
        waitFor(() -> screen.currentBitmap != null);
    }

    @Test
    public void albumImportMakesANewDocument() throws Exception {
        main();
        File jpeg = new File(app.getCacheDir(), "pick.jpg");
        write(page(200, 300), jpeg);
        Activity select = Robolectric.buildActivity(ImageSelectInterfaceActivity.class).setup().get();
        next(select, com.huantansheng.easyphotos.ui.EasyPhotosActivity.class);
        Photo photo = new Photo("pick.jpg", null, jpeg.getPath(), 0, 200, 300, 0, jpeg.length(), 0, "image/jpeg");
        AlbumBuilder.current.callback.onPhotosChosen(new ArrayList<>(Arrays.asList(photo)), false, 0, false);
        next(select, ImageClipActivity.class);
        String doc = (String) MainActivity.getParamMap(select).get("open_list_path");
        JSONArray img = new JSONObject(FileUtils2.readFileText(doc)).getJSONArray("img");
        assertEquals(1, img.length());
        assertTrue(new File(FileUtils2.getImagePath(img.getString(0))).length() > 0);
        assertTrue(select.isFinishing());
    }

    @Test
    public void cropSavesThePageAtItsSize() throws Exception {
        String id = FileUtils2.generateRandomId();
        write(page(400, 600), new File(FileUtils2.getImagePath(id)));
        MainActivity.getParamMap(main()).put("image_clip_list", new ArrayList<>(Arrays.asList(id)));
        ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class).setup().get();
        waitFor(() -> clip.currentBitmap != null && !clip.imageLayout.busy);
        clip.findViewById(com.jiujin.shijuan.cuoti.R.id.f6).performClick();
        File crop = new File(FileUtils2.getImagePath(id + "_crop"));
        waitFor(() -> crop.length() > 0 && clip.isFinishing());
        Bitmap out = BitmapFactory.decodeFile(crop.getPath());
        // the white page is 240 x 400 of the 400 x 600 picture
        assertEquals(240, out.getWidth(), 12);
        assertEquals(400, out.getHeight(), 20);
    }

    @Test
    public void autoCaptureShootsAfterSixDetectionsInARowAndAMissResets() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.detectWidth = 300;
        camera.detectHeight = 400;
        CameraPointsHandler handler = new CameraPointsHandler(camera);
        for (int i = 0; i < 3; i++) {
            handler.handleMessage(corners());
        }
        handler.handleMessage(Message.obtain(null, 1));
        assertEquals(0, camera.detectCount);
        for (int i = 0; i < 5; i++) {
            handler.handleMessage(corners());
        }
        assertFalse(camera.cameraHelper.isCapturing);
        handler.handleMessage(corners());
        // no camera device here, so the still capture throws and must free the next one
        assertFalse(camera.cameraHelper.isCapturing);
        assertEquals(0, camera.detectCount);
    }

    @Test
    public void submitRoutesByAppType() throws Exception {
        assertEquals(ImageClipBlackActivity.class, submitWith(0));
        assertEquals(ImagePintuActivity.class, submitWith(13));
        assertEquals(ImageListActivity.class, submitWith(11));
    }

    private Class<?> submitWith(int appType) throws Exception {
        JSONObject format = new JSONObject("{\"id\":0,\"type\":2,\"more\":0,\"title\":\"t\"}").put("app_type", appType);
        MainActivity.getParamMap(main()).put("camera_format", format);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        String id = FileUtils2.generateRandomId();
        write(page(100, 100), new File(FileUtils2.getTempImagePath(id)));
        camera.imagePaths.add(id);
        camera.findViewById(cn.smssdk.gui.R.id.btn_next).performClick();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertTrue(camera.isFinishing());
        // the page moves from the temp folder into the new document
        String doc = (String) MainActivity.getParamMap(camera).get("open_list_path");
        assertEquals(id, new JSONObject(FileUtils2.readFileText(doc)).getJSONArray("img").getString(0));
        assertTrue(new File(FileUtils2.getImagePath(id)).length() > 0);
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void aPageThatCannotBeCopiedStaysInTheTempFolder() throws Exception {
        File temp = new File(FileUtils2.getTempImagePath("p1"));
        write(page(10, 10), temp);
        // no image folder yet, so the copy fails
        FileUtils2.moveFile(temp.getPath(), FileUtils2.getImagePath("p1"));
        assertTrue(temp.isFile());
    }

    @Test
    public void idCardModeShowsItsFormatAndPutsItsTwoStillsOnOneCollagePage() throws Exception {
        MainActivity.getParamMap(main()).put("camera_format", new JSONObject("{\"id\":0,\"type\":3,\"more\":1}"));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // the bundled format list: one ID card, its front and back on one page
        waitFor(() -> camera.typeTabLayout.getChildCount() == 1 && camera.pageItems.size() == 2);
        for (int i = 0; i < 2; i++) {
            Message msg = Message.obtain();
            msg.obj = page(300, 400);
            new FrameHandler(camera.cameraHelper).handleMessage(msg);
            ImageClipActivity clip = Robolectric.buildActivity(ImageClipActivity.class, next(camera, ImageClipActivity.class)).setup().get();
            waitFor(() -> clip.currentBitmap != null && !clip.imageLayout.busy);
            clip.findViewById(com.jiujin.shijuan.cuoti.R.id.f6).performClick(); // the crop hands the still back
            waitFor(clip::isFinishing);
        }
        camera.findViewById(cn.smssdk.gui.R.id.btn_next).performClick();
        ActivityController<ImageListActivity> list = Robolectric.buildActivity(ImageListActivity.class, next(camera, ImageListActivity.class));
        shadowOf(list.get()).setCallingActivity(new ComponentName(app, CameraActivity.class)); // started for a result
        list.setup();
        waitFor(() -> list.get().docJson != null && list.get().imageItems.size() == 2);
        list.get().findViewById(R.id.fn).performClick();
        ImagePintuActivity collage = Robolectric.buildActivity(ImagePintuActivity.class, next(list.get(), ImagePintuActivity.class)).setup().get();
        waitFor(() -> collage.pintuView.images.size() == 2 && collage.pintuView.pageList.getChildCount() == 1);
    }

    /** The program's main screen, which lays out the data folders. */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Message corners() {
        List<Point> points = Arrays.asList(new Point(10, 10), new Point(290, 10), new Point(290, 390), new Point(10, 390));
        return Message.obtain(null, 0, new ArrayList<>(points));
    }

    /** A dark picture with a white page on it, inset a fifth of the width and a sixth of the height. */
    private static Bitmap page(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(30, 30, 30));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(w / 5f, h / 6f, w - w / 5f, h - h / 6f, paint);
        return bitmap;
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static void waitFor(BooleanSupplier done) {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 500 && !ok; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }
}
