package androidx.constraintlayout.core.state;

import android.view.View;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.jiujin.shijuan.cuoti.R;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ThemeColorActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivityOld;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SubjectPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;

// 按 screenKind 分派到构造时传入的界面 screen
public final class ScreenListeners implements BottomTabAdapter.OnTabClickListener, SubjectPopup.SubjectCallback,
        RadioGroup.OnCheckedChangeListener, OnItemClickListener {
    /**
     * 0 TestCameraActivity, 1 CameraActivity (both read by TabClickListener), 2
     * SelectWrongQuestionActivity (read by SubjectPopup), 3 ThemeColorActivity, 4 WorkCheckActivity,
     * 5 WorkCheckActivityOld. Only the constructors set it.
     */
    public final int screenKind;
    public final Object screen;

    public ScreenListeners(TestCameraActivity activity) {
        this.screenKind = 0;
        this.screen = activity;
    }

    public ScreenListeners(CameraActivity activity) {
        this.screenKind = 1;
        this.screen = activity;
    }

    public ScreenListeners(SelectWrongQuestionActivity activity) {
        this.screenKind = 2;
        this.screen = activity;
    }

    public ScreenListeners(ThemeColorActivity activity) {
        this.screenKind = 3;
        this.screen = activity;
    }

    public ScreenListeners(WorkCheckActivity activity) {
        this.screenKind = 4;
        this.screen = activity;
    }

    public ScreenListeners(WorkCheckActivityOld activity) {
        this.screenKind = 5;
        this.screen = activity;
    }

    /**
     * The checked button picks the theme name; nothing is stored until the screen's confirm button.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        ThemeColorActivity activity = (ThemeColorActivity) screen;
        if (checkedId == R.id.a39) {
            activity.themeColor = "green";
        } else if (checkedId == R.id.a3c) {
            activity.themeColor = "white";
        } else if (checkedId == R.id.a3b) {
            activity.themeColor = "purple";
        } else if (checkedId == R.id.a3_) {
            activity.themeColor = "orange";
        } else if (checkedId == R.id.a3a) {
            activity.themeColor = "pink";
        } else if (checkedId == R.id.a38) {
            activity.themeColor = "dark";
        } else if (checkedId == R.id.a37) {
            activity.themeColor = "cyan";
        } else if (checkedId == R.id.a3d) {
            activity.themeColor = "yellow";
        } else {
            activity.themeColor = "";
        }
    }

    /**
     * A tap on an error row selects that error's item and shows its detail.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (screenKind == 4) {
            WorkCheckActivity activity = (WorkCheckActivity) screen;
            activity.currentIndex = activity.errorBeans.get(position).index;
            activity.showErrorDetail(activity.workItems.get(activity.currentIndex));
        } else {
            WorkCheckActivityOld activity = (WorkCheckActivityOld) screen;
            activity.currentIndex = activity.errorBeans.get(position).index;
            activity.showErrorDetail(activity.workItems.get(activity.currentIndex));
        }
    }
}
