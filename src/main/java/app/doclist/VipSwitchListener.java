/*
 * Reacts to a VIP-gated Switch on one of three screens, picked by which constructor ran; type
 * records that choice and target holds the screen. When a non-VIP user turns the switch on, it
 * opens that screen's VIP page and turns the switch back off. On the first two screens a boolean
 * field is also set to the inverse of the checked state on every change.
 */
package app.doclist;

import android.widget.CompoundButton;
import android.widget.Switch;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import com.obmeren.publicklib.model.UserResultData;

import java.util.Objects;

// 功能：VIP开关Switch状态切换监听器，在切换到开启时检查VIP权限
// 非VIP时阻止开启并打开VIP页面；按type绑定到不同Activity：
// - 0 ImageClipBlackActivity：同步"flag"
// - 1 ImageToTextActivity：同步"useApiUrl"
// - 2 ImageTransPreviewActivity：只检查VIP

public final class VipSwitchListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set only by the constructors; it decides how target is cast in onCheckedChanged, so it must
     * match target's class.
     */
    public final int type;
    public final Object target;
    public final android.widget.Switch switchView;

    // --- 构造方法 ---

    /** 绑定 ImageClipBlackActivity */
    public VipSwitchListener(ImageClipBlackActivity activity, android.widget.Switch switchView) {
        this.type = 0;
        this.target = activity;
        this.switchView = switchView;
    }

    /** 绑定 ImageToTextActivity */
    public VipSwitchListener(ImageToTextActivity activity, android.widget.Switch switchView) {
        this.type = 1;
        this.target = activity;
        this.switchView = switchView;
    }

    /** 绑定 ImageTransPreviewActivity */
    public VipSwitchListener(ImageTransPreviewActivity activity, android.widget.Switch switchView) {
        this.type = 2;
        this.target = activity;
        this.switchView = switchView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.type) {
            case 0:
                ImageClipBlackActivity clipActivity = (ImageClipBlackActivity) this.target;
                android.widget.Switch swOff = this.switchView;
                // 切换状态为相反值（isChecked=true → flag=false）
                clipActivity.flag = !isChecked;
                // 如果非VIP且尝试开启，阻止并打开VIP页面
                if (!UserResultData.isVip() && isChecked) {
                    clipActivity.openVipPage();
                    // setChecked(false) fires this listener again with isChecked false, so a
                    // non-VIP user ends with flag true.
                    swOff.setChecked(false);
                }
                break;

            case 1:
                ImageToTextActivity textActivity = (ImageToTextActivity) this.target;
                android.widget.Switch swApi = this.switchView;
                // 切换状态为相反值（isChecked=true → useApiUrl=false）
                textActivity.useApiUrl = !isChecked;
                if (!UserResultData.isVip() && isChecked) {
                    textActivity.openVipPage();
                    swApi.setChecked(false);
                }
                break;

            // Any type other than 0 or 1 lands here, and only the third constructor sets such a
            // value.
            default:
                ImageTransPreviewActivity previewActivity = (ImageTransPreviewActivity) this.target;
                android.widget.Switch swDefault = this.switchView;
                int code = ImageTransPreviewActivity.defaultFlag;
                Objects.requireNonNull(previewActivity);
                // This screen mirrors no field from the switch; only the VIP check runs.
                if (!UserResultData.isVip() && isChecked) {
                    previewActivity.openVipPage();
                    swDefault.setChecked(false);
                }
                break;
        }
    }
}
