package app.doclist;

import com.obmeren.publicklib.dialog.DialogCheck;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

/**
 * The relogin dialog of the settings screen: OK starts the login again, cancel leaves the user
 * logged out.
 */
public class ReloginListener implements DialogCheck.CheckListener {
    public final MyActivity activity;

    public ReloginListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.login();
    }

    @Override
    public void onCancle() {
    }
}
