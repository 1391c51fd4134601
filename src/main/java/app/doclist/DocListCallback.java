package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import app.callback.BaseCallback;

public class DocListCallback extends BaseCallback {

    /**
     * The activity argument is not stored. No reference to it is kept.
     */
    public DocListCallback(DocListActivity activity) {
    }
}
