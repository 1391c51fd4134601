package invoke;

import android.content.Context;

import tracker.StatTracker;

/**
 * Sends one statistics record; returns the answer, or null when it was not taken.
 */
public interface StatInvoker {
    Object invoke(StatTracker tracker, Context context, String record) throws Exception;
}
