package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

import app.helper.BaseHelper;

/**
 * Holds no state; the constructor ignores the activity it is given.
 */
public class ImagePaperHelper extends BaseHelper {
    public ImagePaperHelper(final ImagePaperActivity activity) {

    }
}
