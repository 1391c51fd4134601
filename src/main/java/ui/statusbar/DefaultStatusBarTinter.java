/*
 * Tints the status bar by making it translucent and placing a colored view across the top of the
 * decor view. It reuses that view when present, then asks the library to make content fit the
 * system windows.
 */
package ui.statusbar;

import android.annotation.TargetApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.githang.statusbar.StatusBarCompat;
import talvaria.imagetotext.pdfscanner.camera.scanner.statusbar.StatusBarView;

public class DefaultStatusBarTinter implements StatusBarTinter {

    @Override
    @TargetApi(19)
    public void apply(Window window, int statusColor) {
        // With a translucent status bar, the window draws beneath it, so the added view shows
        // through.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // The tag lets repeat calls find and recolor the same view instead of stacking new ones.
        View contentView = decorView.findViewWithTag("ghStatusBarView");
        if (contentView == null) {
            contentView = new StatusBarView(window.getContext());
            contentView.setTag("ghStatusBarView");

            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP;
            contentView.setLayoutParams(layoutParams);
            decorView.addView(contentView);
        }
        contentView.setBackgroundColor(statusColor);
        StatusBarCompat.internalSetFitsSystemWindows(window, true);
    }
}
