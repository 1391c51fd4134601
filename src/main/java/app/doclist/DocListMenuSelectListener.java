package app.doclist;

import app.ui.popup.FileActionDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import app.vip.VipConfig;

public class DocListMenuSelectListener implements FileActionDialog.OnActionSelectedListener {
    public final DocListV4Activity activity;
    public final String path;

    public DocListMenuSelectListener(DocListV4Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    /**
     * currentPath is set before any action runs because handlers such as DocRemoveHandler read it.
     */
    @Override
    public void onActionSelected(int position) {
        activity.currentPath = path;
        // Positions 0 to 8 are share, save to album, user feature, tag, print, rename, move, copy
        // and remove. Others do nothing. All but 2 run through runWithSelection.
        if (position == 0) {
            // Open receives only the last path segment, not the full path.
            String name = FileUtils2.getLastPathSegment(activity.currentPath);
            activity.runWithSelection(new DocListRefreshHandler3(activity, name));
        }
        if (position == 1) {
            // The album save is gated only while saveAlbumVip is set. If checkVipAccess is false,
            // nothing runs here.
            if (!VipConfig.saveAlbumVip || activity.checkVipAccess()) {
                activity.runWithSelection(new DocListLoadHandler(activity));
            }
        }
        if (position == 2) {
            DocListV4Activity.openUserFeature(activity);
        }
        if (position == 3) {
            activity.runWithSelection(new TagAddHandler3(activity));
        }
        if (position == 4) {
            activity.runWithSelection(new DocListRefreshHandler4(activity));
        }
        if (position == 5) {
            activity.runWithSelection(new DocRenameDialogHandler(activity, path));
        }
        if (position == 6) {
            activity.runWithSelection(new DocListMoveHandler2(activity));
        }
        if (position == 7) {
            activity.runWithSelection(new DocListCopyHandler(activity));
        }
        if (position == 8) {
            activity.runWithSelection(new DocRemoveHandler(activity));
        }
    }
}
