/*
 * Watches the feedback text input and restyles the feedback screen's submit button after every
 * edit, so the button's look tracks whether any text has been entered.
 */
package app.doclist;

import android.text.Editable;
import android.text.TextWatcher;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;

import com.yalantis.ucrop.R;

public class FeedbackTextWatcher implements TextWatcher {
    public final FeedbackActivity activity;

    public FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text gets the disabled background and a muted color. Any character, even a single
        // space, counts as text and gets the active background with white text.
        if (s.toString().isEmpty()) {
            activity.submitButton.setBackgroundResource(R.drawable.shape_btn_func_dis);
            activity.submitButton.setTextColor(activity.getResources().getColor(com.jiujin.shijuan.cuoti.R.color.ac));
        } else {
            activity.submitButton.setBackgroundResource(R.drawable.shape_btn_func);
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }
}
