/*
 * Maps a row's menu position to an action. basePath is set first for every position; most actions
 * wrap a handler in runWithSelection, which receives that handler for the selected documents.
 * Positions outside 0 to 8 only set basePath.
 */
package app.doclist;

import app.ui.popup.FileActionDialog;
import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/**
 * 文档列表,每行的菜单选定处理器
 */
public class DocListItemMenuListener implements FileActionDialog.OnActionSelectedListener {
    public final DocListActivity activity;
    public final String path;

    public DocListItemMenuListener(DocListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }


    @Override
    public void onActionSelected(int position) {
        // Set before any branch, so handlers that read basePath, such as the export handler, see
        // this row's path.
        activity.basePath = path;
        if (position == 0) {
            String name = FileUtils2.getLastPathSegment(path);
            // The export name is the last segment of this row's path.
            activity.runWithSelection(new DocListExportHandler(activity, name));
        }

        //相册处理
        if (position == 1) {
            // When saveAlbumVip is false the save goes ahead; otherwise checkVipAccess must return
            // true.
            if (!VipConfig.saveAlbumVip || activity.checkVipAccess()) {
                activity.runWithSelection(new DocListSaveHandler(activity));
            }
        }
        //锁定/解锁
        if (position == 2) {
            // Lock and unlock open the password dialog directly, not through runWithSelection.
            activity.showPasswordDialog();
        }
        //添加到tag中
        if (position == 3) {
            activity.runWithSelection(new DocListTagHandler(activity));
        }

        //打印
        if (position == 4) {
            activity.runWithSelection(new DocListRefreshHandler2(activity));
        }
        //重命名
        if (position == 5) {
            // Rename receives this row's path as well as the activity.
            activity.runWithSelection(new DocRenameHandler(activity, path));
        }
        //移动
        if (position == 6) {
            activity.runWithSelection(new DocListMoveHandler(activity));
        }
        //复制
        if (position == 7) {
            activity.runWithSelection(new DocListActivityCopyHandler(activity));

        }
        //删除
        if (position == 8) {
            activity.runWithSelection(new DocListRemoveHandler(activity));
        }
    }
}
