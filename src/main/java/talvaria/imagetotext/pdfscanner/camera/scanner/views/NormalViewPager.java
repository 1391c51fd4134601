/*
 * ViewPager whose swiping between pages stays off until setCanMove(true). While canMove is false,
 * it never takes touches away from its children.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NormalViewPager extends ViewPager {
    public boolean canMove=false;
    public NormalViewPager(Context context) {
        super(context);
    }
    public NormalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!canMove) return false;
        // An IllegalArgumentException from the pager's own interception counts as not
        // intercepting.
        try{return super.onInterceptTouchEvent(ev);}
        catch (IllegalArgumentException e){return false;}
    }
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }
}
