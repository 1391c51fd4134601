package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

import app.delegate.BaseDelegate;

/**
 * This holds no state, and the activity argument is ignored.
 */
public class DocListV4Delegate extends BaseDelegate {
    public DocListV4Delegate(DocListV4Activity activity) {
    }
}
