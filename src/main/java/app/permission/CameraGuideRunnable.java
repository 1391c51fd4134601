/*
 * Shows a highlight guide over the main activity's blurred background view, built with
 * GuideBuilder, while a stored preference flag is still true. The built guide stays in the
 * activity's tutorialGuide field from the moment it is shown until it is dismissed. At that point
 * the callback stores false for the flag and sets the field back to null.
 */
package app.permission;

import android.widget.LinearLayout;

import basereslib.guide.ClickCameraComponent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.binioter.guideview.GuideBuilder;

import prefs.AppPreferences;
import prefs.PreferenceStore;

public class CameraGuideRunnable implements Runnable {
   public final MainActivity activity;

   public CameraGuideRunnable(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // The camera guide is shown only until it has been dismissed once
      if (AppPreferences.getInstance(this.activity).store.preferences.getBoolean("_guide_camera_", true)) {
         ClickCameraComponent component = new ClickCameraComponent();
         MainActivity mainActivity = this.activity;
         LinearLayout target = mainActivity.blurredBackground;
         GuideBuilder builder = new GuideBuilder();
         builder.setTargetView(target);
         builder.setAlpha(150);
         builder.setHighTargetCorner(100);
         builder.setExitAnimationId(android.R.anim.fade_out);
         builder.setAutoDismiss(true);
         builder.setHighTargetPadding(0);
         builder.addComponent(component);
         com.binioter.guideview.Guide guide = builder.createGuide();
         guide.show(mainActivity);
         // The field must be set before the next statement, because the callback is registered
         // through the activity's field and not through the local guide.
         mainActivity.tutorialGuide = guide;
         this.activity.tutorialGuide.setCallback(new GuideBuilder.OnVisibilityChangedListener() {
            public void onDismiss() {
               PreferenceStore prefsEditor = AppPreferences.getInstance(CameraGuideRunnable.this.activity).store;
               // After false is stored, the check at the top of run skips the whole guide on every
               // later run.
               prefsEditor.editor.putBoolean("_guide_camera_", false);
               prefsEditor.editor.apply();
               CameraGuideRunnable.this.activity.tutorialGuide = null;
            }
         });
      }

   }
}
