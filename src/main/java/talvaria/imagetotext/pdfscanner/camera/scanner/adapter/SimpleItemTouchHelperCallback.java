/*
 * Connects ItemTouchHelper to an ItemTouchCallback. It enables long-press dragging in all four
 * directions and disables swiping. Each move, drag start and drag end is passed on to the
 * callback, which owns the data. Because onMove always reports success, the helper treats every
 * forwarded move as done and continues dragging from the new slot.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.imageops.ItemTouchCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖动排序的回调，把拖动事件转给 ItemTouchCallback。
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public ItemTouchCallback dragListener;

    public SimpleItemTouchHelperCallback(ItemTouchCallback dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * 当用户拖动或者滑动 ViewHolder 时，这个方法用来决定具体的方向。
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        //可向上下左右拖动；滑动方向为0，不可滑动
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so rows never respond to swipes and onSwiped is left empty.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, 0);
    }

    /**
     * 长按后开始拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 不支持item滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * 当用户拖动 ViewHolder 的时候，我们需要实现这个方法来交换 data 的位置
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // dragListener must be non-null. The constructor stores it unchecked, and it is called
        // here and in the hooks below without a check.
        dragListener.onItemMoved(source,target);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Fires for any non-idle state, which with swiping disabled means a drag. The idle call
        // when the drag ends carries a null holder and is skipped.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            dragListener.onDragStarted(viewHolder);
        }

    }

    /**
     * 当用户的动作结束且 View 完成其动画时被调用
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // While RecyclerView is computing a layout, the release callback is skipped, and the row
        // keeps the scale the callback last set.
        if (!recyclerView.isComputingLayout()) {
            dragListener.onDragReleased(viewHolder);
        }
    }

}
