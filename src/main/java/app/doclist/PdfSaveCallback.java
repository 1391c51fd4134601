/*
 * Handles the reader's save menu: entry 0 builds the PDF into the temp directory, and other
 * entries do nothing.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

public class PdfSaveCallback implements PositionedListDialog.OnItemSelectedListener {

    private final PDFReaderActivity activity;

    public PdfSaveCallback(PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            // A pdfName of "report" gives a temp path for "report.pdf", which is passed to
            // generatePdf with 2 as its second argument.
            String path = FileUtils2.getTempDirPath(activity.pdfName + ".pdf");
            activity.generatePdf(path, 2);
        }
    }
}
