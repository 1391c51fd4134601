package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;

import app.listener.ListCallback;

/**
 * This keeps only the activity reference and overrides no callback method here.
 */
public class ErrorBookListCallback implements ListCallback {

    public final ErrorBookListActivity activity;

    public ErrorBookListCallback(ErrorBookListActivity activity) {
        this.activity = activity;
    }
}
