package app.permission;

import android.widget.LinearLayout;

import basereslib.guide.ClickCameraComponent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.binioter.guideview.GuideBuilder;

import prefs.AppPreferences;
import prefs.PreferenceStore;

/**
 * Builds the camera guide around blurredBackground and keeps it in tutorialGuide.
 */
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
         builder.OooO(target);
         builder.OooO0OO(150);
         builder.OooO0o(100);
         builder.OooO0o0(android.R.anim.fade_out);
         builder.OooO0Oo(true);
         builder.OooO0oO(0);
         builder.OooO00o(component);
         com.binioter.guideview.OooO0OO_2 guide = builder.OooO0O0();
         guide.OooO0O0(mainActivity);
         // Stored before the callback is attached, because the next line reaches the guide through
         // this field.
         mainActivity.tutorialGuide = guide;
         this.activity.tutorialGuide.OooO0o0 = new GuideBuilder.OooO0O0_2() {
            public void OooO00o() {
               PreferenceStore prefsEditor = AppPreferences.getInstance(CameraGuideRunnable.this.activity).store;
               // Storing false makes later runs skip the guide; apply writes asynchronously.
               prefsEditor.editor.putBoolean("_guide_camera_", false);
               prefsEditor.editor.apply();
               CameraGuideRunnable.this.activity.tutorialGuide = null;
            }
         };
      }

   }
}
