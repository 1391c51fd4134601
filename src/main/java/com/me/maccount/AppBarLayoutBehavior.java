/*
 * Extends the app bar's coordinator behavior so that a running fling stops as soon as a new
 * gesture begins. A nested pre-scroll of type 1, the non-touch type used for flings, sets
 * flingInProgress. The next intercepted touch event turns that flag into blockNestedScroll, and
 * while it is set both nested scroll callbacks skip the parent's handling. A touch down or the
 * start of a nested scroll also cancels the parent's fling through stopFling, and
 * onStopNestedScroll clears both flags.
 */
package com.me.maccount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * App bar behavior that stops a running fling when a new touch or nested scroll begins.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * Recomputed on every intercepted touch event; while true, nested pre-scroll and scroll deltas
     * are not passed to the parent, so the app bar stays where it is.
     */
    public boolean blockNestedScroll;
    /**
     * Set by a non-touch nested pre-scroll and cleared only in onStopNestedScroll, so it spans the
     * whole fling.
     */
    public boolean flingInProgress;

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Cancels a running fling of the app bar through the private fields of the parent behavior.
    public final void stopFling(AppBarLayout child) {
        try {
            // The fields are looked up three class levels above this one, so this only works while
            // the class extends AppBarLayout.Behavior directly.
            Field f = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("flingRunnable");
            Field f2 = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
            f.setAccessible(true);
            f2.setAccessible(true);
            // Reads the pending fling step; removing it from the child's queue stops the parent
            // from running the next animation frame.
            Runnable mFlingRunnable = (Runnable) f.get(this);
            OverScroller mScroller = (OverScroller) f2.get(this);
            if (mFlingRunnable != null) {
                child.removeCallbacks(mFlingRunnable);
                // Nulling the field makes the parent see no fling pending, so a later fling starts
                // fresh instead of reusing a removed runnable.
                f.set(this, null);
            }
            // Aborting leaves the scroller at its current position; a scroller that has already
            // finished is left untouched.
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            // A lookup or access failure is only printed, and in that case the fling keeps
            // running.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent ev) {
        // Reset first so that blocking lasts only as long as flingInProgress stays set.
        blockNestedScroll = false;
        if (flingInProgress) {
            blockNestedScroll = true;
        }
        // Only the first finger down stops the fling; moves and ups pass straight to the parent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(abl);
        }

        boolean handled = super.onInterceptTouchEvent(parent, abl, ev);
        return handled;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        if (type == 1) {
            flingInProgress = true;
        }
        if (!blockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        if (!blockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout abl, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // The fling is cancelled before the parent decides whether to accept, so it cannot keep
        // moving the bar during the new nested scroll.
        stopFling(abl);
        boolean canScroll = super.onStartNestedScroll(parent, abl, directTargetChild, target, nestedScrollAxes, type);
        return canScroll;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Cleared after the parent finishes stopping, which re-enables nested scrolling for the
        // next gesture.
        flingInProgress = false;
        blockNestedScroll = false;
    }
}
