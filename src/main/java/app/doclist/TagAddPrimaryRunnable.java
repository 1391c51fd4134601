/*
 * Runnable that arranges the activity's selected-tag layout with TagAddActivity.arrangeTags and
 * then makes that layout visible, so it appears already arranged.
 */
package app.doclist;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;

public class TagAddPrimaryRunnable implements Runnable {
    private final TagAddActivity activity;

    public TagAddPrimaryRunnable(TagAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TagAddActivity.arrangeTags(this.activity, this.activity.selectedTagLayout);
        this.activity.selectedTagLayout.setVisibility(View.VISIBLE);
    }
}
