/*
 * Keeps the signature thumbnails in step with the TabLayout by treating the selected tab's
 * position as the activity's selectedSignIndex. Reselecting or leaving a tab does not trigger a
 * reload.
 */
package app.doclist;

import android.support.v4.media.StringBuilderStart;

import app.permission.LogBuilder;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

import com.google.android.material.tabs.TabLayout;

public class SignTabListener implements TabLayout.OnTabSelectedListener {
    public final SignActivity activity;

    public SignTabListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Only this callback acts. It stores the tab position as selectedSignIndex before loadSignThumbnails
     * is called.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.selectedSignIndex = tab.getPosition();
        // The log entry is the text "initTabs: " followed by the index.
        LogBuilder.appendAndLog(StringBuilderStart.of("initTabs: "), activity.selectedSignIndex);
        activity.loadSignThumbnails();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
