package app.doclist;

import ads.InterstitialAdCallback;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/**
 * The activity argument is ignored. InterstitialAdCallback's no-argument constructor is called implicitly.
 */
public class DocListV2BaseStub extends InterstitialAdCallback {
    public DocListV2BaseStub(DocListV2Activity activity) {

    }
}
