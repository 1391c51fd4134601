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
import java.text.SimpleDateFormat;
import java.util.Date;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToExcel;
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

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
