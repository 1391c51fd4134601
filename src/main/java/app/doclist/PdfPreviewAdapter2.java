package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import preview.BasePreviewAdapter;

/**
 * PDFPreviewRecycleActivity 使用的 BasePreviewAdapter 子类。
 */
public class PdfPreviewAdapter2 extends BasePreviewAdapter {

    /**
     * Calls BasePreviewAdapter's no-argument constructor; nothing else is set up here.
     */
    public PdfPreviewAdapter2(PDFPreviewRecycleActivity activity) {
    }
}
