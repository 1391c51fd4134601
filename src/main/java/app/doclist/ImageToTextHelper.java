package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

import helper.BaseHelper;

/**
 * Bound to ImageToTextActivity; declares nothing beyond BaseHelper.
 */
public class ImageToTextHelper extends BaseHelper {

    public ImageToTextHelper(ImageToTextActivity activity) {
    }
}
