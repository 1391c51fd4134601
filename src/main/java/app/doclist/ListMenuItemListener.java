/*
 * Handles picks from the list screen's positioned menu by position 0 to 7, each acting on the
 * ImageListOne it was built with. Select mode, the view mode toggle and the PDF build work
 * directly on the activity. Other picks hand off to TagAddActivity, to PasswordSetHandler3 behind
 * an optional password check, to SaveEditedImagesThread on a background thread, or to
 * BatchEditOpener behind a confirmation dialog. Positions outside 0 to 7 do nothing.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.yalantis.ucrop.R;

import java.util.List;
import java.util.Objects;

import app.vip.VipConfig;
import app.ui.popup.PositionedListDialog;
import app.camera.FileOpenUtils;
import app.camera.PreferenceUtils;
import app.camera.ToastUtils;

// 功能：列表菜单项选择监听器，处理列表更多菜单中各项的点击操作
// 包括：排序、列表布局切换(宫格/列表)、标签、密码验证、打印、
// 保存图片、长按排序提示、清理图片数据

public class ListMenuItemListener implements PositionedListDialog.OnItemSelectedListener {

    // --- 字段 ---
    public final ImageListOne listActivity;

    // --- 构造方法 ---
    public ListMenuItemListener(ImageListOne listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            ImageListOne activity = this.listActivity;
            int reqCode = ImageListOne.DEFAULT_VALUE;
            // Position 6 makes the same enterSelectMode(-1) call and then adds a toast.
            activity.enterSelectMode(-1);
        } else if (position == 1) {
            // 切换宫格/列表布局并保存
            ImageListOne activity = this.listActivity;
            // The flag is flipped first, so updateViewMode and the saved preference both see the
            // new value.
            activity.gridMode = !activity.gridMode;
            activity.updateViewMode();
            FileOpenUtils utils = FileOpenUtils.getInstance(this.listActivity);
            boolean gridFlag = this.listActivity.gridMode;
            // apply() writes the post-toggle value under "_key_list_one_is_grid" asynchronously,
            // without blocking the UI thread.
            utils.prefs.edit().putBoolean("_key_list_one_is_grid", gridFlag).apply();
        } else if (position == 2) {
            // 标签管理
            ImageListOne activity = this.listActivity;
            int reqCode = ImageListOne.DEFAULT_VALUE;
            Objects.requireNonNull(activity);
            activity.startActivity(new Intent(activity, TagAddActivity.class));
        } else if (position == 3) {
            // 密码
            ImageListOne activity = this.listActivity;
            int reqCode = ImageListOne.DEFAULT_VALUE;
            Objects.requireNonNull(activity);
            Handler settingsHandler = new PasswordSetHandler3(activity);
            // A password counts as set when getPassword returns a non-empty string for the current
            // list path.
            String encryptedPwd = PreferenceUtils.getPassword(activity, activity.openListPath);
            if (!encryptedPwd.equals("")) {
                // 已有密码，需要验证
                DialogInputMore dialog = new DialogInputMore(activity);
                dialog.title = activity.getString(R.string.input_title_password_confirm);
                dialog.message = activity.getString(R.string.input_content_password_confirm)
                        .replace("%t", FileUtils2.getLastPathSegment(activity.openListPath));
                dialog.addItem(activity.getString(R.string.input_hint_password_confirm),
                        "", 129);
                // PasswordConfirmCallback gets the stored password, the dialog, and the same
                // handler that the no-password branch messages directly.
                dialog.listener = new PasswordConfirmCallback(activity, encryptedPwd, settingsHandler, dialog);
                dialog.show();
            } else {
                // 无密码，直接发送消息
                settingsHandler.sendEmptyMessage(1);
            }
        } else if (position == 4) {
            // 打印全部页面
            ImageListOne activity = this.listActivity;
            int reqCode = ImageListOne.DEFAULT_VALUE;
            activity.buildPdf(true);
        } else if (position == 5) {
            // 保存图片
            if (VipConfig.saveAlbumVip) {
                // The VIP gate applies only while VipConfig.saveAlbumVip is on; when
                // checkVipAccess returns false, this pick stops here.
                if (!this.listActivity.checkVipAccess()) {
                    return;
                }
            }
            ImageListOne activity = this.listActivity;
            int reqCode = ImageListOne.DEFAULT_VALUE;
            // The name list is taken on the UI thread before the worker starts, so the thread
            // works from a list fixed at this moment.
            List<String> paths = activity.getAllNames();
            activity.showLoading();
            Thread saveThread = new SaveEditedImagesThread(activity, paths);
            saveThread.start();
        } else if (position == 6) {
            // 排序并提示长按排序
            ImageListOne activity = this.listActivity;
            int reqCode = ImageListOne.DEFAULT_VALUE;
            activity.enterSelectMode(-1);
            ToastUtils.showShortToast(activity, activity.getString(R.string.long_press_sort));
        } else if (position == 7) {
            // 清理图片数据
            ImageListOne activity = this.listActivity;
            int reqCode = ImageListOne.DEFAULT_VALUE;
            Objects.requireNonNull(activity);
            DialogCheck dialog = new DialogCheck(activity);
            dialog.setTitle(activity.getString(R.string.pop_clear_pic_data));
            dialog.setOkText(activity.getString(R.string.pop_clear_pic_data_button));
            dialog.setContent(activity.getString(R.string.pop_clear_pic_data_sure));
            // The clearing runs only through BatchEditOpener when the dialog's listener fires.
            dialog.listener = new BatchEditOpener(activity);
            dialog.show();
        }
    }
}
