// Stand-in for StatusBarCompat (com.githang.statusbar, not served here): the fitsSystemWindows switch its status-bar tinters call on the window's content.
package com.githang.statusbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.ViewCompat;

public class StatusBarCompat {
    /**
     * Sets the flag on the first view of the window's content, so that view pads itself below the
     * status bar.
     */
    public static void internalSetFitsSystemWindows(Window window, boolean fitSystemWindows) {
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(fitSystemWindows);
            ViewCompat.requestApplyInsets(child);
        }
    }
}
