/*
 * Starts MyActivity's login flow when the user confirms the DialogCheck prompt; cancelling leaves
 * everything unchanged.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

/**
 * 登录弹窗回调，确认后触发登录流程。
 */
public class LoginDialogCallback implements DialogCheck.CheckListener {

    private final MyActivity activity;

    public LoginDialogCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.login();
    }

    @Override
    public void onCancle() {
        // Nothing to do.
    }
}
