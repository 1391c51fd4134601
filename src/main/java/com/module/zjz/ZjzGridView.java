/*
 * View that renders itself into a fixed 1795 by 1205 ARGB bitmap through getImage; its own drawing
 * adds nothing to the default View drawing.
 */
package com.module.zjz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ZjzGridView extends View {

    public String sizes[] = new String[]{"295","413"};

    public ZjzGridView(@NonNull Context context) {
        super(context);
    }

    public ZjzGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getImage(){

        invalidate();
        // The bitmap size is fixed and does not depend on the view's measured size.
        Bitmap b = Bitmap.createBitmap(1795,1205, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        draw(c);
        invalidate();
        return b;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
