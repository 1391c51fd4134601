package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.VipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToExcel;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem;

/** BaseActivity's shared behaviour on a real screen: loading dialog, VIP gate, daily quota. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    private ImageToExcel screen;
    private SharedPreferences prefs;

    @Before
    public void openScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        File list = new File(PubDevice.getPath("jsonData/doc1"));
        list.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(list)) {
            w.write("{\"img\":[\"page1.jpg\"]}");
        }
        MainActivity.getParamMap(Robolectric.buildActivity(MainActivity.class).get()).put("open_list_path", list.getPath());
        screen = Robolectric.buildActivity(ImageToExcel.class).setup().get();
    }

    @Test
    public void loadingDialogShowsAndGoes() {
        screen.showLoading();
        ShadowLooper.idleMainLooper();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        screen.hiddenLoading();
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
    }

    @Test
    public void nonVipOverTheExcelQuotaGetsTheVipDialogNotTheScan() {
        prefs.edit().putInt("excel_" + today(), 3).commit();
        screen.findViewById(R.id.fn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ImageListItem page = (ImageListItem) screen.itemContainer.getChildAt(0);
        assertEquals(ImageListItem.ImageListItemState.NORMAL, page.getItemState());
        assertFalse(screen.scanning);
    }

    @Test
    public void dailyTextQuotaPassesThreeUsesAndStopsTheFourth() {
        prefs.edit().putString("token", "t").commit();
        for (int i = 1; i <= 3; i++) {
            assertTrue(screen.canUseText());
            assertEquals(i, prefs.getInt("text_" + today(), 0));
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertFalse(screen.canUseText());
        assertEquals(3, prefs.getInt("text_" + today(), 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
    }

    @Test
    public void excelExportOfTheCameraListRemovesItsOwnPagesOnly() throws Exception {
        File saved = new File(FileUtils2.getImagePath("page2.jpg"));
        File temp = new File(FileUtils2.getTempImagePath("page2.jpg"));
        saved.getParentFile().mkdirs();
        temp.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1});
        Files.write(temp.toPath(), new byte[]{1});
        Files.write(new File(FileUtils2.getImagePath("page2.xls")).toPath(), new byte[]{1});
        String cameraList = FileUtils2.getTempImagePath("camera_file");
        FileUtils2.writeTextFile(cameraList, "{\"img\":[\"page2.jpg\"],\"text\":{\"page2.jpg\":\"page2.xls\"}}");
        MainActivity.getParamMap(screen).put("open_list_path", cameraList);
        ImageToExcel export = Robolectric.buildActivity(ImageToExcel.class).setup().get();
        export.findViewById(R.id.fn).performClick();
        assertTrue(export.isFinishing());
        assertFalse(temp.exists()); // the camera list's own page goes
        assertTrue(saved.exists()); // a saved page of the same name stays
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
