package invokeimpl;

import android.content.Context;

import tracker.StatTracker;

/**
 * Like DefaultInvoker, trying up to attempts times until a send is taken.
 */
public class SyncInvoker extends DefaultInvoker {
    public final int attempts;

    public SyncInvoker(int attempts) {
        this.attempts = attempts;
    }

    @Override
    public Object invoke(StatTracker tracker, Context context, String record) throws Exception {
        Object result = null;
        for (int i = 0; i < attempts && result == null; i++) {
            result = super.invoke(tracker, context, record);
        }
        return result;
    }
}
