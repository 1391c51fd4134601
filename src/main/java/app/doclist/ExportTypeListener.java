/*
 * Maps the export page's filter menu index to an action. For example, index 3 sets formatFilter to
 * "DOC" and reloads. Index 0, and any index outside 1–6, falls through to "ALL".
 */
package app.doclist;

import app.ui.popup.PositionedListDialog.OnItemSelectedListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

// 导出页格式筛选点击回调：6 进入编辑模式，其余切换格式并刷新列表
public class ExportTypeListener implements OnItemSelectedListener {
    public final ExportListActivity activity;

    public ExportTypeListener(ExportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 6) {
            // Index 6 only enters selection mode and refreshes the count; formatFilter is
            // untouched and nothing reloads.
            activity.setEditMode(true);
            activity.updateSelectionCount();
            return;
        }
        String selected = index == 5 ? "PPT" : index == 4 ? "XLS" : index == 3 ? "DOC" :
                index == 2 ? "PDF" : index == 1 ? "JPEG" : "ALL";
        activity.formatFilter = selected;
        activity.reloadData();
    }
}
