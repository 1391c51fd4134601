/*
 * A click listener that opens RecycleListActivity from the main activity, using an explicit Intent
 * with no extras.
 */
package app.permission;

import android.content.Intent;
import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

public final class RecycleListClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public RecycleListClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.startActivity(new Intent(this.activity, RecycleListActivity.class));
   }
}
