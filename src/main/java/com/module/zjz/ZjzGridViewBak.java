/*
 * Lays out a centred grid of equal cells on a 1795 by 1205 page, fills each cell with a diagonal
 * gradient and an icon, and draws cut guide lines around the block. initPaints fixes the page size
 * and a scale that fits the page to the screen width. onDraw asks computeGrid how many cells fit,
 * and getImage redraws at full scale into a bitmap. This class never assigns the cell size or the
 * gradient colours, so they stay 0 until set from outside.
 */
package com.module.zjz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.Logs;

public class ZjzGridViewBak extends View{

    public int cellWidth;
    public int cellHeight;
    public int pageWidth;
    public int pageHeight;
    public Paint linePaint;
    public Paint fillPaint;
    public float scale;
    public int gradientStart;
    public int gradientEnd;

    public Bitmap gridIcon;
    /**
     * Holds the screen scale that onDraw puts on the canvas; getImage switches it to identity
     * while capturing.
     */
    public Matrix matrix;

    public ZjzGridViewBak(@NonNull Context context) {
        super(context);
        initPaints();
    }

    public ZjzGridViewBak(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        linePaint = new Paint();
        Logs.debugObject("scaleX: " + scale);
        Logs.debugObject("scaleY: " + 0f);
        Logs.debugObject("pageW: "+pageWidth);
        Logs.debugObject("pageH: "+pageHeight);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        pageWidth = 1795;
        // Fits the page to the display width; for example, 1080 px gives 1080 / 1795, about
        // 0.6017.
        scale = screenWidth/(float) pageWidth;
        pageHeight = 1205;

        gridIcon = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_grid);
        matrix = new Matrix();
        matrix.setScale(scale, scale);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }


    //计算多少个格子
    public final int[] computeGrid(float pageW,float pageH){
        // Each pass adds one cell plus a 60-unit gap to w. When the next cell would pass pageW, a
        // new row starts, and when the next row would pass pageH, the method returns cells per row
        // and row count. With 295 by 413 cells on a 1595 by 1005 area, rows wrap after four cells
        // and a third row does not fit, giving {4, 2}.
        float cellW = cellWidth;
        float cellH = cellHeight;
        int lins = 1;
        float w =0;
        float h =0;

        int i = 0;
        for(;;){
            w+=cellW+60;
            if(w+cellW>pageW){
                h+=cellH+60;
                if(h+cellH>pageH){
                    // i+1 is the number of cells counted over all rows, so dividing it by lins
                    // gives the per-row count.
                    return new int[]{(i+1)/lins,lins};
                }
                lins++;
                w=0;
            }
            i++;
        }
    }

    public Bitmap getImage(){
        // An identity scale draws the page at full size into the 1795 by 1205 bitmap; the screen
        // scale is restored afterwards.
        matrix.setScale(1, 1);
        invalidate();
        Bitmap b = Bitmap.createBitmap(1795,1205, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        draw(c);
        matrix.setScale(scale, scale);
        invalidate();
        return b;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Shrinks the page drawing to the view's size; getImage swaps this to 1 for full-size
        // output.
        canvas.setMatrix(matrix);

        // Usable area after a 100-unit margin on each side, 1595 by 1005.
        float pageWidth = this.pageWidth-100*2;
        float pageHeight = this.pageHeight-100*2;
        int[] gridSizeX = computeGrid(pageWidth, pageHeight);
        int[] gridSizeY = computeGrid(pageHeight,pageWidth);
        int cols2 = gridSizeY[0];
        int lis2 = gridSizeY[1];
        int[] gridSize = gridSizeX;
        int cols = gridSize[0];
        int lins = gridSize[1];

        // Block size is the cells plus 60-unit gaps between them; for example, 4 columns of 295
        // give 1360.
        float gridWidth = cols*cellWidth + (cols-1)*60;
        float gridHeight = lins*cellHeight + (lins-1)*60;

        if(gridSize[0]==1&&gridSize[1]==1){
            gridWidth = cellWidth;
            gridHeight = cellHeight;
        }

        linePaint.setColor(Color.WHITE);
        canvas.drawRect(0,0,this.pageWidth,this.pageHeight,linePaint);

        // Centres the block on the whole page, not on the inner area.
        float startX = this.pageWidth/2f - gridWidth/2;
        float startY = this.pageHeight/2f - gridHeight/2;

        float currX = startX;
        float currY = startY;
        // Cells go left to right, row by row; when i+1 is divisible by cols, the cell is the last
        // in its row.
        for(int i=0;i<cols*lins;i++){
            RectF r = new RectF(currX,currY,currX+cellWidth,currY+cellHeight);
            LinearGradient gradient = new LinearGradient(currX, currY, currX+cellWidth, currY + cellHeight, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);

            canvas.drawRect(r,fillPaint);
            canvas.drawBitmap(gridIcon,null,r,null);

            // Guides are drawn only for more than one cell. The top row, left column, right column
            // and bottom row run lines out to the page border, each stopping 20 units short of the
            // cell.
            if(cols*lins>1){
                linePaint.setColor(Color.DKGRAY);
                linePaint.setStrokeWidth(1);
                if(currY==startY){
                    canvas.drawLine(currX,0,currX,currY-20,linePaint);
                    canvas.drawLine(currX+cellWidth,0,currX+cellWidth,currY-20,linePaint);
                }

                if(currX==startX){
                    canvas.drawLine(0,currY,currX-20,currY,linePaint);
                    canvas.drawLine(0,currY+cellHeight,currX-20,currY+cellHeight,linePaint);
                }

                if((i+1)%cols==0){
                    canvas.drawLine(currX+cellWidth+20,currY,this.pageWidth,currY,linePaint);
                    canvas.drawLine(currX+cellWidth+20,currY+cellHeight,this.pageWidth,currY+cellHeight,linePaint);
                }

                if((i+1)>(cols*lins)-cols){
                    canvas.drawLine(currX,currY+cellHeight+20,currX,this.pageHeight,linePaint);
                    canvas.drawLine(currX+cellWidth,currY+cellHeight+20,currX+cellWidth,this.pageHeight,linePaint);
                }

            }
            currX += cellWidth + 60;
            if((i+1)%cols==0){
                currY += cellHeight + 60;
                currX = startX;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the page height scaled to the screen; for example, 1205 times 0.6017 is about
        // 725 px.
        setMeasuredDimension(widthMeasureSpec, (int) (pageHeight*scale));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
