/*
 * Detects long presses on ImageListItem children of the single RelativeLayout child and lets them
 * be dragged by changing their layout margins. A press arms a 300 ms timer in longPressHandler.
 * Dragging starts either when the timer fires with no other event in between, or on a still move
 * after 300 ms. While dragging, each move puts the item under the finger and swaps it with any
 * item it half covers. Release snaps it into the last freed slot, and taps and drag ends are both
 * reported through clickListener.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

// Scroll view whose ImageListItem children can be long-pressed and dragged to swap places.
public class ImageListScrollView extends ScrollView {
    /**
     * Item under the finger at ACTION_DOWN, or null; reset on every ACTION_UP.
     */
    public View pressedItem=null;
    public long downTime;
    public float downX,downY;
    public boolean dragging;
    /**
     * Layout position of pressedItem at the press, used both as the base for drag offsets and as
     * the fallback home slot.
     */
    public int itemOriginLeft,itemOriginTop;
    /**
     * Margins of the slot most recently freed by a swap; the dragged item lands there on release.
     */
    public int savedLeft,savedTop;
    public OnClickListener clickListener=null;
    public OnLongClickListener longClickListener=null;
    /**
     * Raw action of the latest event. The timer only acts while this is still ACTION_DOWN, so any
     * move or release inside 300 ms cancels its effect.
     */
    public int lastAction;
    public Handler longPressHandler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(pressedItem==null || lastAction!=MotionEvent.ACTION_DOWN)return;
            // Only a NORMAL item enters MOVING, so pressing an item in another state starts no
            // drag.
            if(((ImageListItem)pressedItem).getItemState()==ImageListItem.ImageListItemState.NORMAL) {
                ((ImageListItem)pressedItem).setItemState(ImageListItem.ImageListItemState.MOVING);
                dragging=true;
            }
        }
    };

    public ImageListScrollView(Context context) {
        super(context);
    }

    public ImageListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        lastAction=ev.getAction();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            dragging = false;
            downX = ev.getX();downY=ev.getY();
            // A saved position of Integer.MIN_VALUE means no item has been swapped yet during this drag.
            savedLeft=savedTop=Integer.MIN_VALUE;
            float x = ev.getX();
            // Adds the scroll offset so the touch point is compared with item bounds in content
            // coordinates.
            float y = ev.getY() + getScrollY();
            RelativeLayout relLayout = (RelativeLayout) getChildAt(0);
            View item = null;
            for (int i = 0; i < relLayout.getChildCount(); i++) {
                item = relLayout.getChildAt(i);
                // The exact class match skips subclasses and other children, and the first item
                // containing the point wins.
                if (item.getClass() == ImageListItem.class && x >= item.getLeft() && x <= item.getRight() && y >= item.getTop() && y <= item.getBottom())
                    break;
                // Reset so that item ends up null when no child contains the point.
                item = null;
            }
            if (item != null) {
                pressedItem = item;
                itemOriginLeft = pressedItem.getLeft();
                itemOriginTop = pressedItem.getTop();
                // Drops any pending timer from an earlier press before arming a new one.
                longPressHandler.removeMessages(0);
                longPressHandler.sendEmptyMessageDelayed(0, 300);
            }
        }
        if(ev.getAction()==MotionEvent.ACTION_UP) {
            if (dragging) {
                RelativeLayout.LayoutParams l1=(RelativeLayout.LayoutParams) pressedItem.getLayoutParams();
                int left=l1.leftMargin,top=l1.topMargin;
                // Snaps to the slot freed by the last swap, or back to the origin when no swap
                // happened.
                l1.leftMargin=(savedLeft!=Integer.MIN_VALUE?savedLeft:itemOriginLeft);
                l1.topMargin=(savedTop!=Integer.MIN_VALUE?savedTop:itemOriginTop);
                pressedItem.setLayoutParams(l1);
                // The animation starts at the drop offset so the item slides into its slot; e.g.
                // dropped at left 130 with home 0, it animates from 130 to 0.
                float tmpLeft=left-l1.leftMargin;
                float tmpTop=top-l1.topMargin;
                TranslateAnimation ani=new TranslateAnimation(tmpLeft,0,tmpTop,0);
                ani.setDuration(300);
                pressedItem.startAnimation(ani);
                RelativeLayout relLayout = (RelativeLayout) getChildAt(0);
                for(int i=0;i<relLayout.getChildCount();i++){
                    View child=relLayout.getChildAt(i);
                    if(child.getClass()==ImageListItem.class){
                        ((ImageListItem)child).setItemState(ImageListItem.ImageListItemState.NORMAL);
                    }
                }
                // A null view tells the click listener that a drag ended rather than that an item
                // was tapped.
                if(clickListener!=null) clickListener.onClick(null);
            }
            if(pressedItem!=null && !dragging) {
                float dx=Math.max(downX,ev.getX())-Math.min(downX,ev.getX());
                float dy=Math.max(downY,ev.getY())-Math.min(downY,ev.getY());
                // A release within 10 px of the press on both axes counts as a tap.
                if(dx<10 && dy<10 && clickListener!=null) clickListener.onClick(pressedItem);
            }
            pressedItem = null;
            dragging = false;
        }
        if(ev.getAction()==MotionEvent.ACTION_MOVE){
            if(pressedItem!=null && System.currentTimeMillis()-downTime>=300 && !dragging) {
                float dx=Math.max(downX,ev.getX())-Math.min(downX,ev.getX());
                float dy=Math.max(downY,ev.getY())-Math.min(downY,ev.getY());
                // The finger must still be within 10 px of the press point; otherwise the gesture
                // stays a scroll.
                if(dx<10 && dy<10 && ((ImageListItem)pressedItem).getItemState()==ImageListItem.ImageListItemState.NORMAL) dragging=true;
            }
            if(dragging) {
                // Called on every move event during a drag, not only once.
                if(longClickListener!=null) longClickListener.onLongClick(pressedItem);
                RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) pressedItem.getLayoutParams();
                int dx=(int)(ev.getX()-downX);
                int dy=(int)(ev.getY()-downY);
                // Offsets are measured from the press point, so the item keeps its grip position
                // under the finger.
                l1.leftMargin = itemOriginLeft + dx;
                l1.topMargin = itemOriginTop + dy;
                pressedItem.setLayoutParams(l1);
                // Raises the dragged item so it draws above the others.
                pressedItem.bringToFront();
                RelativeLayout relLayout = (RelativeLayout) getChildAt(0);
                for (int i = 0; i < relLayout.getChildCount(); i++) {
                    View item = relLayout.getChildAt(i);
                    if (item.getClass() == ImageListItem.class && item!=pressedItem) {
                        float w=Math.max(pressedItem.getLeft(),item.getLeft()) -Math.min(pressedItem.getLeft(),item.getLeft());
                        float h=Math.max(pressedItem.getTop(),item.getTop()) -Math.min(pressedItem.getTop(),item.getTop());
                        // Swaps when both left and top differ by less than half the dragged item's
                        // size; e.g. with items 200 wide at left 0 and 200, a drag to left 120
                        // gives 80 < 100.
                        if(w<pressedItem.getWidth()*0.5f && h<pressedItem.getHeight()*0.5f){
                            // Ids are exchanged so each id stays with the slot, not with the view.
                            int tmp=pressedItem.getId();
                            pressedItem.setId(item.getId());
                            item.setId(tmp);
                            RelativeLayout.LayoutParams lp2 =(RelativeLayout.LayoutParams) item.getLayoutParams();
                            int l=lp2.leftMargin,t=lp2.topMargin;
                            // The displaced item moves into the slot freed last, or into the
                            // origin. Its old slot becomes the new savedLeft/savedTop, the dragged
                            // item's home.
                            lp2.leftMargin=(savedLeft!=Integer.MIN_VALUE?savedLeft:itemOriginLeft);
                            lp2.topMargin=(savedTop!=Integer.MIN_VALUE?savedTop:itemOriginTop);
                            savedLeft=l;savedTop=t;
                            item.setLayoutParams(lp2);
                            float tmpLeft=savedLeft-lp2.leftMargin;
                            float tmpTop=savedTop-lp2.topMargin;
                            TranslateAnimation ani=new TranslateAnimation(tmpLeft,0,tmpTop,0);
                            ani.setDuration(300);
                            item.startAnimation(ani);
                        }
                        ((ImageListItem)item).setItemState(ImageListItem.ImageListItemState.NORMAL);
                    }
                    else if(item==pressedItem){
                        ((ImageListItem)item).setItemState(ImageListItem.ImageListItemState.MOVING);
                    }
                }
            }
        }
        // Consuming events while dragging keeps the ScrollView from scrolling under the drag.
        if(dragging) return true;
        return super.onTouchEvent(ev);
    }
    public void setOnItemClickListner(OnClickListener l){
        this.clickListener=l;
    }
    public void setOnLongClickListner(OnLongClickListener l){
        this.longClickListener=l;
    }
}
