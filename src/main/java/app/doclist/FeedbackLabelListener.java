package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;

import com.donkingliang.labels.LabelsView;

/**
 * Implements LabelsView.OooO0O0_2 and declares no members of its own.
 */
public class FeedbackLabelListener implements LabelsView.OooO0O0_2 {
    public FeedbackLabelListener(FeedbackActivity activity) {
    }
}
