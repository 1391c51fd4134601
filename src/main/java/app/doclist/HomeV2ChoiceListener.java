package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

/**
 * 处理列表选项点击
 */
public class HomeV2ChoiceListener implements PositionedListDialog.OnItemSelectedListener {

    private final HomeV2Activity activity;
    private final String path;
    private final boolean flag;

    public HomeV2ChoiceListener(HomeV2Activity activity, String path, boolean flag) {
        this.activity = activity;
        this.path = path;
        this.flag = flag;
    }

    /**
     * The path is stored first so the handlers can read it from the activity. With flag set, only
     * index 0 acts. Otherwise indexes 0 to 2 go through checkPasswordsThen, and index 3 calls
     * lockSelected directly.
     */
    @Override
    public void onItemSelected(int index) {
        activity.currentPath = path;
        if (flag) {
            if (index == 0) {
                activity.checkPasswordsThen(new HomePasswordHandler(activity));
            }
        } else {
            if (index == 0) {
                activity.checkPasswordsThen(new HomeV2RenameHandler(activity, path));
            }
            if (index == 1) {
                activity.checkPasswordsThen(new HomeDeleteHandler(activity));
            }
            if (index == 2) {
                activity.checkPasswordsThen(new HomeCutHandler(activity));
            }
            if (index == 3) {
                HomeV2Activity.lockSelected(activity);
            }
        }

    }

}
