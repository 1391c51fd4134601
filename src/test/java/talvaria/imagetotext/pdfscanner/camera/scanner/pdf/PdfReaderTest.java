package talvaria.imagetotext.pdfscanner.camera.scanner.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ShadowPdfRenderer;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/** The PDF reader: pages of a PDF or of a document, rename, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfReaderTest {

    /** Renames through the title bar's rename button; returns the dialog. */
    static DialogInputMore rename(PDFReaderActivity reader, String name) {
        reader.findViewById(com.jiujin.shijuan.cuoti.R.id.jk).performClick();
        DialogInputMore dialog = (DialogInputMore) ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(com.jiujin.shijuan.cuoti.R.id.tx);
        ((EditText) rows.getChildAt(0).findViewById(com.jiujin.shijuan.cuoti.R.id.tk)).setText(name);
        dialog.findViewById(com.jiujin.shijuan.cuoti.R.id.hh).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void pdfFromTheExportListIsReadRenamedAndSharedAsItIs() throws Exception {
        PdfBuildTest.appStarted();
        PdfShareMergeTest.fileApp();
        File pdf = new File(FileUtils2.getExportPath("minutes.pdf"));
        pdf.getParentFile().mkdirs();
        Files.copy(PdfConvertTest.pdf("m.pdf", 3).toPath(), pdf.toPath());
        ExportListActivity list = Robolectric.buildActivity(ExportListActivity.class).setup().get();
        int row = 0;
        while (!list.listView.items.get(row).toString().contains("minutes.pdf")) row++;
        list.listView.getOnItemClickListener().onItemClick(list.listView, null, row, row);
        Intent open = shadowOf(list).getNextStartedActivity();
        PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class, open).setup().get();
        PdfBuildTest.waitFor(() -> reader.adapter != null && reader.adapter.getItemCount() == 3);
        assertEquals("1/3", reader.pageCountView.getText().toString());

        // an empty name is refused and the dialog stays
        ShadowToast.reset();
        DialogInputMore dialog = rename(reader, "");
        assertTrue(dialog.isShowing());
        assertEquals(reader.getString(com.yalantis.ucrop.R.string.input_hint_file_name), ShadowToast.getTextOfLatestToast());
        dialog.dismiss();
        rename(reader, "Board");
        assertEquals("Board", reader.titleView.getText().toString());

        reader.findViewById(com.jiujin.shijuan.cuoti.R.id.ih).performClick();
        assertEquals(3, new PdfReader(PdfShareMergeTest.sentFile(reader).getPath()).getNumberOfPages());
    }

    @Test
    public void documentPagesShowTheirEditsAndShareAsAPdfUnderTheNewName() throws Exception {
        PdfBuildTest.appStarted();
        PdfShareMergeTest.fileApp();
        String doc = FileUtils2.getDataJsonPath("doc2");
        PdfShareMergeTest.doc(doc, 2);
        String second = FileUtils2.getImagePath("doc2_p1");
        Files.copy(new File(second).toPath(), new File(second + "_edit").toPath());
        MainActivity.getParamMap(Robolectric.buildActivity(Activity.class).get()).put("open_list_path", doc);
        PDFReaderActivity reader = Robolectric.buildActivity(PDFReaderActivity.class).setup().get();
        assertEquals("1/2", reader.pageCountView.getText().toString());
        assertEquals(second + "_edit", reader.imagePaths.get(1));

        rename(reader, "Trip");
        reader.findViewById(com.jiujin.shijuan.cuoti.R.id.ih).performClick();
        File sent = PdfShareMergeTest.sentFile(reader);
        assertEquals(2, new PdfReader(sent.getPath()).getNumberOfPages());
        assertTrue(new File(FileUtils2.getTempDirPath("Trip.pdf")).length() > 0);
    }
}
