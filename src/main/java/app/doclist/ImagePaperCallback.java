/*
 * Receives a paper recognizer result and hands its output path to the activity that created the
 * callback, which opens the edited page. The activity and a type number are fixed at construction,
 * and only the type chooses a switch branch.
 */
package app.doclist;

import app.camera.PaperRecognizer;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

// 试卷识别回调
public final class ImagePaperCallback implements PaperRecognizer.ResultCallback {
    public final int type;
    public final ImagePaperActivity activity;

    /**
     * Every type currently calls `openEditedPage` the same way. The second argument is never read.
     */
    @Override
    public final void onResult(String outputPath, String ignore) {
        switch (type) {
            case 0:
                activity.openEditedPage(outputPath);
                break;
            case 1:
                activity.openEditedPage(outputPath);
                break;
            default:
                activity.openEditedPage(outputPath);
                break;
        }
    }

    public ImagePaperCallback(ImagePaperActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
