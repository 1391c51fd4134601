/*
 * Drag callbacks for RecyclerView rows: drag start, release, and each move over a target holder.
 */
package app.imageops;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchCallback {

    void onDragStarted(RecyclerView.ViewHolder dragHolder);

    void onDragReleased(RecyclerView.ViewHolder dragHolder);

    void onItemMoved(RecyclerView.ViewHolder dragHolder, RecyclerView.ViewHolder targetHolder);

}
