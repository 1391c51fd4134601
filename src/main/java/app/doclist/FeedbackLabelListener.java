/*
 * Receives label selection changes from a LabelsView on the feedback screen. The constructor keeps
 * no reference, and the callback has an empty body.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;

/**
 * Implements LabelsView.OnLabelSelectChangeListener and declares no members of its own.
 */
public class FeedbackLabelListener implements LabelsView.OnLabelSelectChangeListener {
    public FeedbackLabelListener(FeedbackActivity activity) {
    }

    @Override
    public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
    }
}
