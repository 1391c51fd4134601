package talvaria.imagetotext.pdfscanner.camera.scanner.pdf;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import talvaria.imagetotext.pdfscanner.camera.scanner.R;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** Sharing images from a screen: past nine they go out as one zip. */
@RunWith(RobolectricTestRunner.class)
public class ShareZipTest {

    @Test
    public void moreThanNineImagesAreZipped() throws Exception {
        PdfBuildTest.appStarted();
        ArrayList<String> ten = PdfBuildTest.pages(10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFPreviewRecycleActivity.class)
                .putStringArrayListExtra("image_list", ten);
        PDFPreviewRecycleActivity activity = Robolectric.buildActivity(PDFPreviewRecycleActivity.class, intent).setup().get();
        File zips = new File(FileUtils2.getZipPath(""));

        activity.shareImagesAsZipIfLarge(new ArrayList<>(ten.subList(0, 9)));
        ShadowLooper.idleMainLooper();
        assertEquals(0, zips.listFiles().length);

        activity.shareImagesAsZipIfLarge(ten);
        // the share sheet lists the apps that take the file
        PdfBuildTest.waitFor(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet != null && sheet.isShowing() && sheet.findViewById(R.id.recycleview) != null;
        });
        File[] made = zips.listFiles();
        assertEquals(1, made.length);
        try (ZipFile zip = new ZipFile(made[0])) {
            assertEquals(10, zip.size());
        }
    }
}
