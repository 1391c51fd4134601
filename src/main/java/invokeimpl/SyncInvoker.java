package invokeimpl;

import android.content.Context;

import java.io.IOException;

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
        IOException lastError = null;
        for (int i = 0; i < attempts && result == null; i++) {
            try {
                result = super.invoke(tracker, context, record);
                lastError = null;
            } catch (IOException e) {
                lastError = e;
            }
        }
        if (result == null && lastError != null) {
            throw lastError;
        }
        return result;
    }
}
