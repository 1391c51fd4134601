/*
 * Turns a choice from the file action dialog into work on the home screen for one document path.
 * The path is stored on the activity first, and then the action code picks a handler. Most
 * handlers run only after the activity's password check, while locking runs at once. Codes outside
 * 0 to 8 do nothing.
 */
package app.doclist;

import app.ui.popup.FileActionDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import app.vip.VipConfig;

public class HomeActionListener implements FileActionDialog.OnActionSelectedListener {
    public final HomeV2Activity activity;
    public final String path;

    public HomeActionListener(HomeV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onActionSelected(int action) {
        activity.currentPath = path;

        // Reload receives only the last path segment, not the full path.
        if (action == 0) {
            String docPath = FileUtils2.getLastPathSegment(path);
            android.os.Handler handler = new ReloadHandler(activity, docPath);
            activity.checkPasswordsThen(handler);
        }
        if (action == 1) {
            // With the album VIP switch on, a failed VIP check skips export entirely. With the
            // switch off, export always proceeds to the password check.
            if (VipConfig.saveAlbumVip && !activity.checkVipAccess()) {
                // Access denied, do nothing
            } else {
                android.os.Handler handler = new HomeExportHandler(activity);
                activity.checkPasswordsThen(handler);
            }
        }

        // Code 2 calls lockSelected directly and is the one action that bypasses
        // checkPasswordsThen.
        if (action == 2) {
            HomeV2Activity.lockSelected(activity);
        }

        if (action == 3) {
            android.os.Handler handler = new HomeTagAddHandler(activity);
            activity.checkPasswordsThen(handler);
        }

        if (action == 4) {
            android.os.Handler handler = new HomeRefreshHandler(activity);
            activity.checkPasswordsThen(handler);
        }

        if (action == 5) {
            android.os.Handler handler = new HomeV2RenameHandler(activity, path);
            activity.checkPasswordsThen(handler);
        }
        if (action == 6) {
            android.os.Handler handler = new HomeCutHandler(activity);
            activity.checkPasswordsThen(handler);
        }
        if (action == 7) {
            android.os.Handler handler = new HomeCopyHandler(activity);
            activity.checkPasswordsThen(handler);
        }
        if (action == 8) {
            android.os.Handler handler = new HomeDeleteHandler(activity);
            activity.checkPasswordsThen(handler);
        }
    }
}
