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

// 按 OooO00o 分派到构造时传入的界面 OooO0O0
public final class OooO0O0_2 implements BottomTabAdapter.OnTabClickListener, SubjectPopup.SubjectCallback,
        RadioGroup.OnCheckedChangeListener, OnItemClickListener {
    /**
     * 0 TestCameraActivity, 1 CameraActivity (both read by TabClickListener), 2
     * SelectWrongQuestionActivity (read by SubjectPopup), 3 ThemeColorActivity, 4 WorkCheckActivity,
     * 5 WorkCheckActivityOld. Only the constructors set it.
     */
    public final int OooO00o;
    public final Object OooO0O0;

    public OooO0O0_2(TestCameraActivity activity) {
        this.OooO00o = 0;
        this.OooO0O0 = activity;
    }

    public OooO0O0_2(CameraActivity activity) {
        this.OooO00o = 1;
        this.OooO0O0 = activity;
    }

    public OooO0O0_2(SelectWrongQuestionActivity activity) {
        this.OooO00o = 2;
        this.OooO0O0 = activity;
    }

    public OooO0O0_2(ThemeColorActivity activity) {
        this.OooO00o = 3;
        this.OooO0O0 = activity;
    }

    public OooO0O0_2(WorkCheckActivity activity) {
        this.OooO00o = 4;
        this.OooO0O0 = activity;
    }

    public OooO0O0_2(WorkCheckActivityOld activity) {
        this.OooO00o = 5;
        this.OooO0O0 = activity;
    }

    /**
     * The checked button picks the theme name; nothing is stored until the screen's confirm button.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        ThemeColorActivity activity = (ThemeColorActivity) OooO0O0;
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
        if (OooO00o == 4) {
            WorkCheckActivity activity = (WorkCheckActivity) OooO0O0;
            activity.currentIndex = activity.errorBeans.get(position).index;
            activity.showErrorDetail(activity.workItems.get(activity.currentIndex));
        } else {
            WorkCheckActivityOld activity = (WorkCheckActivityOld) OooO0O0;
            activity.currentIndex = activity.errorBeans.get(position).index;
            activity.showErrorDetail(activity.workItems.get(activity.currentIndex));
        }
    }
}
