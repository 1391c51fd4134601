/*
 * Handles the message sent when an Excel conversion on ImageClipBlackActivity finishes. It always
 * clears the converting flag and hides the loading view first. An empty String in msg.obj counts
 * as failure and shows a toast. Any other value adds one to a usage counter in the "user_settings"
 * preferences and replaces this screen with ExcelPreviewActivity.
 */
package app.doclist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

import com.yalantis.ucrop.R;

import java.util.Objects;

import app.camera.PreferenceUtils;

// 功能：Excel转换完成处理器
// handleMessage：结束转换状态、隐藏加载界面；失败时提示，
// 成功时把"excel"使用次数加一并跳转到ExcelPreviewActivity

public class ExcelConvertHandler extends Handler {

    // --- 字段 ---
    public final ImageClipBlackActivity activity;

    // --- 构造方法 ---
    public ExcelConvertHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ImageClipBlackActivity activity = this.activity;
        // Cleared before the branch, so the converting state ends on both the failure path and the
        // success path.
        activity.isConverting = false;
        activity.hiddenLoading();
        if (((String) msg.obj).equals("")) {
            Toast.makeText(this.activity, R.string.image_item_failed, 0).show();
        } else {
            Context context = this.activity;
            Objects.requireNonNull(context);
            String key = BaseActivity.buildDailyKey("excel");
            SharedPreferences prefs = context.getSharedPreferences("user_settings", 0);
            // Counter example: with no stored value it reads 0 and stores 1, and a stored 4
            // becomes 5; the key comes from BaseActivity.buildDailyKey("excel").
            int used = prefs.getInt(key, 0);
            PreferenceUtils.putInt2(context, key, used + 1);
            this.activity.startActivity(new Intent(this.activity.mActivity, ExcelPreviewActivity.class));
            // Finishing right after the launch takes this clip screen off the back stack, so going
            // back from the preview does not return here.
            this.activity.finish();
        }
    }
}
