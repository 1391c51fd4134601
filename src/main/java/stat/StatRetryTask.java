/*
 * Runs on a background thread to submit one stat record and then retry up to four older records
 * that are still cached. It takes each retry from the first entry of StatLogger.StatRecordStore,
 * and a successful submit removes that entry. It stops at the first failed or empty record.
 */
package stat;

import logging.Logs;

import android.content.Context;
import android.text.TextUtils;

/**
 * Submits the given stat record, then retries up to four records still cached locally.
 */
public final class StatRetryTask implements Runnable {
    public final String payload;
    public final Context context;

    public StatRetryTask(String str, Context context) {
        this.payload = str;
        this.context = context;
    }

    @Override
    public final void run() {
        // If a non-empty payload fails to send, the cached records are not retried.
        if (TextUtils.isEmpty(this.payload) || StatLogger.StatSender.submitPending(this.context, this.payload)) {
            for (int i = 0; i < 4; i++) {
                Context context = this.context;
                String pending;
                // Locking the StatRecordStore class makes this peek atomic with its static
                // synchronized methods.
                synchronized (StatLogger.StatRecordStore.class) {
                    Logs.debug("RecordPref" + ": " + "stat peek");
                    pending = null;
                    if (context != null) {
                        StatLogger.StatRecordStore.StatRecord record = StatLogger.StatRecordStore.loadPackageInfo(context);
                        if (!record.entries.isEmpty()) {
                            try {
                                // Takes the value of the oldest stored entry.
                                pending = record.entries.entrySet().iterator().next().getValue();
                            } catch (Throwable t) {
                                Logs.errorWithThrowable(t, "");
                            }
                        }
                    }
                }
                // Success removes the peeked entry.
                if (TextUtils.isEmpty(pending) || !StatLogger.StatSender.submitPending(this.context, pending)) {
                    break;
                }
            }
        }
    }
}
