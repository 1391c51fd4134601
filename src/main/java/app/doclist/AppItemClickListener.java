/*
 * Handles taps on the tool list. The tapped row's tool is read from the activity's adapter data
 * and stored in the activity's pendingTool. It is then launched through ToolLauncher on
 * PubBaseMainActivity's static activity, with a login callback bound to this same activity.
 */
package app.doclist;

import android.view.View;

import androidx.annotation.NonNull;

import app.camera.ToolLauncher;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import com.chad.library.adapter.base.listener.OnItemClickListener;

// 工具应用列表项点击回调
public class AppItemClickListener implements OnItemClickListener {
    public final AppsV2Activity activity;

    public AppItemClickListener(AppsV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // position indexes the adapter's data list directly, so it must lie within its bounds. A
        // null entry launches nothing.
        activity.pendingTool = activity.adapter.getData().get(position);
        if (activity.pendingTool != null) {
            ToolLauncher.launchTool(activity.pendingTool, PubBaseMainActivity.activity, new LoginDialogCallback2(activity));
        }
    }
}
