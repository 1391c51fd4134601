/*
 * Keeps a reference to the feedback screen in a label-click callback; when a label is tapped, the
 * label, its data and its position are passed in, and no action is taken.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;

public class FeedbackLabelListener2 implements LabelsView.OnLabelClickListener {
    public final FeedbackActivity activity;

    public FeedbackLabelListener2(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelClick(TextView label, Object data, int position) {
    }
}
