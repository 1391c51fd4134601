package loginsupport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.login.LoginBindPhoneActivity;
import com.me.maccount.R;

/**
 * One tick of the bind screen's code countdown: counts down on the button and gives the button its
 * text back at zero, stopping the timer.
 */
public class CountdownListener extends Handler {
    public final LoginBindPhoneActivity activity;

    public CountdownListener(LoginBindPhoneActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.countTime--;
        activity.sendCodeButton.setText(activity.countTime + "");
        if (activity.countTime <= 0) {
            activity.sendCodeButton.setText(R.string.login_code_get);
            if (activity.mTimer != null) {
                activity.mTimer.cancel();
                activity.mTimer = null;
            }
            if (activity.mTimerTask != null) {
                activity.mTimerTask.cancel();
                activity.mTimerTask = null;
            }
        }
    }
}
