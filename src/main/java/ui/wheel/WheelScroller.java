/*
 * Tracks a wheel's scroll offset in pixels, maps it to an item index and reports index changes to
 * a listener. applyScrollDelta moves the offset and notifies. snapToNearestItem starts a 400 ms
 * Scroller animation toward the nearest item boundary. reset clears the state.
 */
package ui.wheel;

import android.content.Context;
import android.view.VelocityTracker;
import android.widget.Scroller;

import com.cncoderx.wheelview.WheelView;

import wheel.WheelChangedListener;

public class WheelScroller extends Scroller {

    public final WheelView wheelView;

    public int currentItem = -1;
    public int scrollOffset;
    public float lastTouchY;
    public VelocityTracker velocityTracker;
    public boolean isSnapping;

    public WheelChangedListener selectionListener;

    public WheelScroller(Context context, WheelView wheelView) {
        super(context);
        this.wheelView = wheelView;
    }

    /**
     * Returns true only when the offset actually moved; a delta pushed back by the clamp at 0
     * returns false.
     */
    public final boolean applyScrollDelta(int delta) {
        final int oldScrollOffset = scrollOffset;
        scrollOffset += delta;
        // When the wheel is not cyclic, the offset is clamped to [0, (items - 1) * itemHeight];
        // with 5 items of height 100 the limit is 400.
        if (!wheelView.isCyclic()) {
            int maxScrollOffset = (wheelView.getItemSize() - 1) * wheelView.itemHeight;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            } else if (scrollOffset > maxScrollOffset) {
                scrollOffset = maxScrollOffset;
            }
        }

        if (scrollOffset != oldScrollOffset) {
            notifyItemChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compute the item index whose center is closest to the {@code scrollOffset}.
     */
    public int computeItemIndex() {
        final int itemHeight = wheelView.itemHeight;
        final int itemSize = wheelView.getItemSize();
        if (itemSize == 0) {
            return -1;
        }
        int index;
        // Half an item height rounds to the nearest center, so offset 150 with height 100 gives
        // (150+50)/100 = 2. Negative offsets subtract it, because integer division truncates
        // toward zero.
        if (scrollOffset >= 0) {
            index = (scrollOffset + (itemHeight / 2)) / itemHeight;
        } else {
            index = (scrollOffset - (itemHeight / 2)) / itemHeight;
        }
        // Wraps cyclic offsets into range: -250 gives (-300)/100 = -3, then -3 % 5 = -3, plus 5 =
        // 2.
        index %= itemSize;
        if (index < 0) {
            index += itemSize;
        }
        return index;
    }

    /**
     * Counts whole items scrolled, truncated toward zero; a zero height gives 0.
     */
    public int computeItemOffset() {
        int itemHeight = wheelView.itemHeight;
        return (itemHeight == 0) ? 0 : scrollOffset / itemHeight;
    }

    public void snapToNearestItem() {
        final int itemHeight = wheelView.itemHeight;
        final int proposeStartY = scrollOffset;
        // The remainder keeps the offset's sign, so the branches round both ways. With height 100,
        // offset 230 scrolls -30 to 200 and offset -270 scrolls -30 to -300. A remainder of 0
        // starts nothing.
        final int remainder = proposeStartY % itemHeight;
        if (remainder > 0 && remainder < (itemHeight / 2)) {
            isSnapping = true;
            startScroll(0, proposeStartY, 0, -remainder, 400);
            wheelView.invalidate();
        } else if (remainder >= (itemHeight / 2)) {
            isSnapping = true;
            startScroll(0, proposeStartY, 0, itemHeight - remainder, 400);
            wheelView.invalidate();
        } else if (remainder < 0 && remainder > -(itemHeight / 2)) {
            isSnapping = true;
            startScroll(0, proposeStartY, 0, -remainder, 400);
            wheelView.invalidate();
        } else if (remainder <= -(itemHeight / 2)) {
            isSnapping = true;
            startScroll(0, proposeStartY, 0, -itemHeight - remainder, 400);
            wheelView.invalidate();
        }
    }

    public void reset() {
        isSnapping = false;
        scrollOffset = 0;
        // Because of the -1, the notification fires with index 0 whenever items exist.
        currentItem = -1;
        notifyItemChanged();
        forceFinished(true);
    }

    public void notifyItemChanged() {
        final int oldItem = currentItem;
        final int newItem = computeItemIndex();
        // The listener is told only when the index really changes, and only while one is set.
        if (oldItem != newItem) {
            currentItem = newItem;
            if (selectionListener != null) {
                selectionListener.onChanged(wheelView, oldItem, newItem);
            }
        }
    }

}
