/*
 * When run, sets the main activity's popup layout to View.GONE. This hides it and also frees the
 * space it took in the layout.
 */
package app.permission;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

public class HideViewRunnable implements Runnable {
   public final MainActivity activity;

   public HideViewRunnable(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.popupLayout.setVisibility(View.GONE);
   }
}
