/*
 * Applies a new PDF name entered in the input dialog. An empty value shows the file-name hint as a
 * toast and leaves the dialog open. Any other value closes the dialog, becomes the activity's
 * pdfName, and is shown as the title.
 */
package app.doclist;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.List;

public class PdfRenameListener implements DialogInputMore.OnInputConfirmListener {
    public final PDFPreviewRecycleActivity activity;
    public final DialogInputMore dialog;

    public PdfRenameListener(PDFPreviewRecycleActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> values) {
        // Only the first input field is read; any further values are ignored.
        String newName = values.get(0);
        if (newName.equals("")) {
            Toast.makeText(activity, R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        activity.pdfName = newName;
        activity.titleView.setText(newName);
    }
}
