/*
 * Called by ToolLauncher when a tool needs a login. It shows the login dialog on
 * PubBaseMainActivity's static activity, and any exception is only printed.
 */
package app.doclist;

import app.camera.ToolLauncher;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;

import com.obmeren.publicklib.model.PubBaseMainActivity;

// 需要登录时弹出登录对话框
public class LoginDialogCallback2 implements ToolLauncher.LoginRequiredCallback {
    public final AppsV2Activity activity;

    public LoginDialogCallback2(AppsV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginRequired() {
        try {
            activity.showLoginDialog(PubBaseMainActivity.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
