/*
 * Draws white 2 px lines that split the view into rows by columns equal cells, with no outer
 * border, redrawing after every layout.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class GridLineView extends View {

    public int columns = 3;
    public int rows = 3;

    public GridLineView(Context context) {
        super(context);
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 创建画笔
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);

        // Integer cell size, e.g. width 1000 with 3 columns gives 333, so lines fall at 333 and
        // 666 and a 1 px remainder stays at the right edge.
        int gridWidth = getWidth()/columns;
        int gridHeight = getHeight()/rows;

        int numCols = getWidth() / gridWidth;
        int numRows = getHeight() / gridHeight;

        // 绘制竖线
        for (int i = 1; i < numCols; i++) {
            float x = i * gridWidth;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }

        // 绘制横线
        for (int j = 1; j < numRows; j++) {
            float y = j * gridHeight;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Forces a redraw after layout so the lines follow the new size.
        invalidate();
    }
}
