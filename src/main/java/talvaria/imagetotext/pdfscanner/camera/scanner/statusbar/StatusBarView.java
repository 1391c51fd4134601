/*
 * Creates a View whose measured height is the system status bar height, read from the platform's
 * android dimen resource. Its width is whatever the parent offers, so it reserves the status bar's
 * space in a layout.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 状态栏占位View,可以用来做沉浸式状态栏
 */
public class StatusBarView extends View {
    public int statusBarHeight;

    public StatusBarView(Context context) {
        this(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so layout_height and parent constraints have no effect on
        // this view's height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // If the platform defines no status_bar_height resource, the height falls back to 0 and
        // the view collapses.
        statusBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

}
