/*
 * Handles the rename dialog in the PDF reader by storing the typed name in pdfName and showing it
 * as the title; no file on disk is moved. PdfSaveCallback later builds the output file name from
 * pdfName.
 */
package app.doclist;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.yalantis.ucrop.R;

import java.util.List;

public class PdfRenameListener2 implements DialogInputMore.OnInputConfirmListener {

    private final PDFReaderActivity activity;
    private final DialogInputMore dialog;

    public PdfRenameListener2(PDFReaderActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> list) {
        String input = list.get(0);
        // An empty name leaves pdfName unchanged and keeps the dialog open with a hint.
        if (input.equals("")) {
            Toast.makeText(activity, R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            activity.pdfName = input;
            activity.titleView.setText(input);
        }
    }
}
