/*
 * Timer task that, when it fires on the timer's background thread, posts to the UI thread to hide
 * the activity's popupLayout, since views may only be changed there.
 */
package app.permission;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import java.util.TimerTask;

public class HideViewTask extends TimerTask {
    public final MainActivity activity;

    public HideViewTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.popupLayout.setVisibility(View.GONE);
            }
        });
    }
}
