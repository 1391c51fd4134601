/*
 * Handles the choice in a positioned list dialog on ImagePintuActivity: entry 0 calls exportPdf,
 * and any other entry saves on a background thread.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

public class ImagePintuCallback implements PositionedListDialog.OnItemSelectedListener {

    private final ImagePintuActivity activity;

    public ImagePintuCallback(ImagePintuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            activity.exportPdf();
        } else if (!activity.isExporting) {
            activity.isExporting = true;
            activity.showLoading();
            activity.pintuView.selectItem(null);
            ImagePintuHandler handler = new ImagePintuHandler(activity);
            // The save thread receives a newly generated id as its relative path.
            String relativePath = FileUtils2.generateRandomId();
            new ImagePintuSaveThread(activity, relativePath, handler).start();
        }
    }
}
