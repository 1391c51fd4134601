/*
 * Maps a file-action menu choice to work on the document list. The chosen path is stored as the
 * activity's currentPath. Most choices then hand a matching Handler to the activity's
 * checkPasswordsThen.
 */
package app.doclist;

import app.ui.popup.FileActionDialog;

import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

// 文件操作菜单选项点击回调
public class DocListMenuCallback implements FileActionDialog.OnActionSelectedListener {
    public final DocListV2Activity activity;
    public final String path;

    public DocListMenuCallback(DocListV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onActionSelected(int index) {
        // currentPath is set before any branch, so the handlers below can read this path from the
        // activity. Each index is tested on its own, and an index outside 0–8 only updates
        // currentPath.
        activity.currentPath = path;
        if (index == 0) {
            String name = FileUtils2.getLastPathSegment(activity.currentPath);
            activity.checkPasswordsThen(new DocListV2RefreshHandler(activity, name));
        }
        if (index == 1) {
            // 开启会员限制时需先通过会员校验
            if (!VipConfig.vipEnabled || activity.checkVipAccess()) {
                activity.checkPasswordsThen(new DocListLoadHandler2(activity));
            }
        }
        // Index 2 is the only choice that skips checkPasswordsThen and calls the static
        // verifyFolderPasswords directly.
        if (index == 2) DocListV2Activity.verifyFolderPasswords(activity);
        if (index == 3) activity.checkPasswordsThen(new TagAddHandler2(activity));
        if (index == 4) activity.checkPasswordsThen(new DocListRefreshHandler(activity));
        if (index == 5) activity.checkPasswordsThen(new DocRenameHandler2(activity, path));
        if (index == 6) activity.checkPasswordsThen(new DocListV2MoveHandler(activity));
        if (index == 7) activity.checkPasswordsThen(new DocListMoveHandler3(activity));
        if (index == 8) activity.checkPasswordsThen(new DocListV2RemoveHandler(activity));
    }
}
