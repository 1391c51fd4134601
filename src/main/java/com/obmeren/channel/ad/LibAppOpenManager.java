/*
 * Shows a full-screen ad activity each time the whole app process returns to the foreground. The
 * constructor registers the object for per-activity callbacks and as a process lifecycle observer.
 * The activity callbacks keep currentActivity pointing at the most recently started or resumed
 * activity. The process ON_START event runs onStart, which uses that activity to launch one of two
 * ad activities, chosen by VipConfig.showResumeChat. Two static flags gate each launch: adShowing
 * and skipNextStart.
 */
package com.obmeren.channel.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.vip.VipConfig;

public class LibAppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
   public Activity currentActivity;
   /**
    * Set by onStart when it launches an ad; in this document only
    * TouTiaoSplashActivity2.finishSplash resets it to false.
    */
   public static boolean adShowing = false;
   /**
    * One-shot switch other code can set to suppress exactly the next foreground launch.
    */
   public static boolean skipNextStart = false;

    public LibAppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, not only the current one, so onStart does
        // nothing until another activity starts or resumes.
        currentActivity = null;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The flag is consumed here before the other checks run, so it suppresses one start event
        // even if a later check would also have returned.
        if (skipNextStart) {
            skipNextStart = false;
            return;
        }
        if (currentActivity == null) return;
        // getLocalClassName is the class name relative to the package, so any activity whose name
        // contains SplashActivity, including the ad activities launched below, blocks a launch.
        if (currentActivity.getLocalClassName().contains("SplashActivity"))
            return;
        if (adShowing) {
            return;
        }
        adShowing = true;
        if (VipConfig.showResumeChat) {
            Intent intent = new Intent(currentActivity, TouTiaoSplashActivityNewCha.class);
            // Needed because the launch uses the activity's context from a process-level callback
            // and the ad should open as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(currentActivity, TouTiaoSplashActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            currentActivity.startActivity(intent);
        }

    }
}
