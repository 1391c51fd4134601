package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import ads.InterstitialAdCallback;

/**
 * PDFPreviewRecycleActivity 使用的 InterstitialAdCallback 子类。
 */
public class PdfPreviewAdapter2 extends InterstitialAdCallback {

    /**
     * Calls InterstitialAdCallback's no-argument constructor; nothing else is set up here.
     */
    public PdfPreviewAdapter2(PDFPreviewRecycleActivity activity) {
    }
}
