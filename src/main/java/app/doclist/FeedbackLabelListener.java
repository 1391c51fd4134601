package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;

import com.donkingliang.labels.LabelsView;

/**
 * Implements LabelsView.OnLabelSelectChangeListener and declares no members of its own.
 */
public class FeedbackLabelListener implements LabelsView.OnLabelSelectChangeListener {
    public FeedbackLabelListener(FeedbackActivity activity) {
    }
}
