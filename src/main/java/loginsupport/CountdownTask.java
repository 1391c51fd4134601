package loginsupport;

import java.util.TimerTask;

import com.login.LoginBindPhoneActivity;

/**
 * Timer task of the bind screen's countdown: each run hands one tick to the listener.
 */
public class CountdownTask extends TimerTask {
    public final LoginBindPhoneActivity activity;
    public final CountdownListener listener;

    public CountdownTask(LoginBindPhoneActivity activity, CountdownListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.sendEmptyMessage(0);
    }
}
