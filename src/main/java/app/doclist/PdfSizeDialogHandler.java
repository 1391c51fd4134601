/*
 * Runs once the size estimate is ready. It hides the loading indicator and shows a size dialog
 * built from the three sizes in slot 0 of the shared array. The chosen option maps to a
 * compression level of 100, 60 or 30, the same percentages as the full, 60% and 30% estimates. The
 * PDF is then generated in the temp directory as pdfName plus ".pdf".
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogPdfSize;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class PdfSizeDialogHandler extends Handler {
    public final PDFPreviewRecycleActivity activity;
    public final List[] sizeLists;

    public PdfSizeDialogHandler(PDFPreviewRecycleActivity activity, List[] sizeLists) {
        this.activity = activity;
        this.sizeLists = sizeLists;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        DialogPdfSize dialogSizePdf = new DialogPdfSize(activity, sizeLists[0]);
        dialogSizePdf.show();
        dialogSizePdf.listener = new DialogPdfSize.PdfSizeListener() {
            @Override
            public void onSizeSelected(int checkedId) {
                int compressionLevel;
                if (checkedId == R.id.kt) {
                    compressionLevel = 100;
                } else if (checkedId == R.id.ku) {
                    compressionLevel = 60;
                } else if (checkedId == R.id.kv) {
                    compressionLevel = 30;
                } else {
                    compressionLevel = 100;
                }
                String path = FileUtils2.getTempDirPath(activity.pdfName + ".pdf");
                activity.generatePdfFile(path, 0, compressionLevel);
            }
        };
    }
}
