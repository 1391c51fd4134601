/*
 * Handles a recycle-list menu choice: index 6 turns on edit mode, and every other index reloads
 * the recycle list.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

// 数据恢复条目菜单点击
public class RecycleListMenuListener implements PositionedListDialog.OnItemSelectedListener {
    public final RecycleListActivity activity;

    public RecycleListMenuListener(RecycleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int selectedIndex) {
        if (selectedIndex == 6) {
            activity.docList.setEditMode(true);
            // The selected count is refreshed right after edit mode is enabled, so the shown count
            // matches the new mode.
            activity.updateSelectedCount();
        } else {
            activity.loadRecycleList();
        }
    }
}
