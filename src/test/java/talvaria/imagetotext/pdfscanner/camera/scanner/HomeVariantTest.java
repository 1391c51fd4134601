package talvaria.imagetotext.pdfscanner.camera.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import app.doclist.HomeImageSyncThread;
import app.doclist.HomeSuccessHandler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** The first tab's home screen follows the manifest's CHANNEL_NAME (v2 is in StartTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeVariantTest {

    @Test
    public void homeScreenFollowsTheChannel() {
        String[] channels = {"v3", "v4", "v1"};
        Class<?>[] homes = {HomeV3Activity.class, HomeV4Activity.class, DocListActivity.class};
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class); // Android creates it as the app starts
        for (int i = 0; i < channels.length; i++) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("CHANNEL_NAME", channels[i]);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            Activity tab = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(channels[i], homes[i], ((BaseNavigationActivity) tab).getLocalActivityManager().getCurrentActivity().getClass());
        }
    }

    @Test
    public void selectAllShowsOnlyInEditMode() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeV2Activity home = (HomeV2Activity) ((BaseNavigationActivity) main.getLocalActivityManager().getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
        View selectAll = home.findViewById(com.jiujin.shijuan.cuoti.R.id.ig);
        assertFalse(selectAll.isShown());
        home.headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.va).performClick(); // 编辑
        assertTrue(selectAll.isShown());
    }

    @Test
    public void albumExportGoesPastADocumentThatDoesNotParse() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeV2Activity home = (HomeV2Activity) ((BaseNavigationActivity) main.getLocalActivityManager().getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
        String cut = FileUtils2.getDataJsonPath("cut"), doc = FileUtils2.getDataJsonPath("doc");
        new File(doc).getParentFile().mkdirs();
        new File(FileUtils2.getImagePath("p1")).getParentFile().mkdirs();
        FileUtils2.writeTextFile(FileUtils2.getImagePath("p1"), "page");
        FileUtils2.writeTextFile(cut, "{\"type\":0,\"img\":[");
        FileUtils2.writeTextFile(doc, "{\"type\":0,\"img\":[\"p1\"]}");
        home.selectedPaths5 = Arrays.asList(cut, doc);
        new HomeImageSyncThread(home, new HomeSuccessHandler(home)).run();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(com.yalantis.ucrop.R.string.alert_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnTheHeaderRowIsIgnored() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeV2Activity home = (HomeV2Activity) ((BaseNavigationActivity) main.getLocalActivityManager().getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
        int header = home.docListView.getHeaderViewsCount() - 1;
        assertFalse(home.docListView.getOnItemLongClickListener().onItemLongClick(home.docListView, home.headerView, header, home.docListView.getItemIdAtPosition(header)));
    }
}
