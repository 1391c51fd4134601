/*
 * Passes statistic messages from a tracker to its recorder, and keeps stat records through
 * PrefStore so they can be submitted in the background. The log methods forward to the tracker's
 * skinUtils. submitRecord goes through StatSender, which stores the resolved subject and starts a
 * StatRetryTask thread; appendRecord only stores. StatRecordStore keeps every record in one JSON
 * array of key/value pairs under one preference key. Its static synchronized methods share the
 * StatRecordStore class lock with the retry task's peek. StatCounter keeps a separate counter per
 * preference key.
 */
package stat;

import config.SwitchConfig;

import invoke.StatInvoker;

import invokeimpl.SyncInvoker;
import invokeimpl.DefaultInvoker;

import tracker.StatTracker;

import prefs.PrefStore;

import logging.Logs;

import android.content.Context;
import android.support.v4.media.StringJoinThree;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

/**
 * Records statistic events and errors and caches stat records for later submission.
 */
public class StatLogger {
    /**
     * Each log method is a no-op for a null tracker; the info variants pass an empty string as the
     * first recordEvent argument.
     */
    public static void logInfo(StatTracker tracker, String subject, String content) {
        if (tracker == null) {
            return;
        }
        tracker.skinUtils.recordEvent("", subject, content);
    }

    public static void logInfoDetail(StatTracker tracker, String subject, String content, String detail) {
        if (tracker == null) {
            return;
        }
        // Detail is appended after a "|" separator, so "paid" and "ok" become "paid|ok".
        tracker.skinUtils.recordEvent("", subject, content + "|" + detail);
    }

    public static void logError(StatTracker tracker, String subject, String content, Throwable throwable) {
        if (tracker == null) {
            return;
        }
        tracker.skinUtils.recordTagged(subject, content, SkinUtils.stackTraceOf(throwable));
    }

    public static void logErrorDetail(StatTracker tracker, String subject, String content, Throwable throwable, String detail) {
        if (tracker == null) {
            return;
        }
        // The detail goes in front of the stack trace, joined by ": ".
        tracker.skinUtils.recordTagged(subject, content, StringJoinThree.join(detail, ": ", SkinUtils.stackTraceOf(throwable)));
    }

    public static void logException(StatTracker tracker, String subject, Throwable throwable) {
        if (tracker == null) {
            return;
        }
        // The exception's simple class name, such as "IOException", takes the place of the content
        // argument.
        tracker.skinUtils.recordTagged(subject, throwable.getClass().getSimpleName(), SkinUtils.stackTraceOf(throwable));
    }

    public static void logEvent(StatTracker tracker, String groupId, String screenId, String event) {
        if (tracker == null) {
            return;
        }
        tracker.skinUtils.recordTagged(groupId, screenId, event);
    }

    /**
     * Sends a stat record or stores it for later retry.
     */
    public static synchronized void submitRecord(Context context, StatTracker tracker, String subject, String content) {
        // Only context is checked here; storing and starting the background submit both happen
        // inside StatSender.sendStat.
        if (context == null) {
            return;
        }
        StatSender.sendStat(context, tracker.skinUtils, subject, content);
    }

    /**
     * Writes a stat record to local storage.
     */
    public static synchronized void appendRecord(Context context, StatTracker tracker, String subject, String content) {
        if (context == null || tracker == null) {
            return;
        }
        try {
            // Unlike submitRecord, this only persists the record and starts no submit thread. The
            // resolved subject becomes the stored value and content becomes its key.
            StatRecordStore.addRecord(context, tracker.skinUtils.resolve(subject), content);
        } catch (Throwable t) {
            Logs.errorWithThrowable(t, "");
        }
    }

    /**
     * Stores stat records and submits them in the background.
     */
    public static final class StatSender {
        public static void sendStat(Context context, SkinUtils skinUtils, String subject, String content) {
            synchronized (StatSender.class) {
                if (skinUtils == null || subject == null) {
                    return;
                }
                // The resolved value is what gets stored, submitted and later matched by
                // removeRecords.
                String resolvedKey = skinUtils.resolve(subject);
                synchronized (StatSender.class) {
                    // An empty resolved value is not stored, but the thread below still starts;
                    // StatRetryTask then skips the direct submit and only drains cached records.
                    if (!TextUtils.isEmpty(resolvedKey)) {
                        StatRecordStore.addRecord(context, resolvedKey, content);
                    }
                    new Thread(new StatRetryTask(resolvedKey, context)).start();
                }
            }
        }

        /**
         * Tries to submit a pending record and removes it on success.
         *
         * @return true if the record was sent and removed
         */
        public static boolean submitPending(Context context, String str) {
            boolean sent;
            synchronized (StatSender.class) {
                Logs.debug("mspl" + ": " + "stat sub " + str);
                // The SwitchConfig flag picks the invoker used for this single attempt.
                StatInvoker invoker = SwitchConfig.getInstance().useSyncInvoker ? new SyncInvoker(2) : new DefaultInvoker();
                sent = false;
                try {
                    // A non-null result counts as success; a null result or an exception leaves
                    // the stored records in place and returns false.
                    if (invoker.invoke(null, context, str) != null) {
                        // Removes every stored entry whose value equals str, not just one, so
                        // duplicates from repeated appends are cleared together.
                        StatRecordStore.removeRecords(context, str);
                        sent = true;
                    }
                } catch (Throwable t) {
                    Logs.errorWithThrowable(t, "");
                }
            }
            return sent;
        }
    }

    /**
     * Persists stat records in local storage.
     */
    public static final class StatRecordStore {
        public static synchronized int removeRecords(Context context, String str) {
            Logs.debug("RecordPref" + ": " + "stat remove " + str);
            if (context == null || TextUtils.isEmpty(str)) {
                return 0;
            }
            StatRecord StatRecord = loadPackageInfo(context);
            if (StatRecord.entries.isEmpty()) {
                return 0;
            }
            try {
                // Matching keys are collected first and removed afterwards, because removing
                // during iteration over entrySet would throw ConcurrentModificationException.
                ArrayList arrayList = new ArrayList();
                for (Map.Entry<String, String> entry : StatRecord.entries.entrySet()) {
                    if (str.equals(entry.getValue())) {
                        arrayList.add(entry.getKey());
                    }
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    StatRecord.entries.remove((String) it.next());
                }
                saveRecords(context, StatRecord);
                // Returns how many entries were removed, which is 0 when none matched.
                return arrayList.size();
            } catch (Throwable th) {
                // On any failure the whole store is replaced by an empty record, and the number of
                // entries discarded is returned.
                Logs.errorWithThrowable(th, "");
                int size = StatRecord.entries.size();
                saveRecords(context, new StatRecord());
                return size;
            }
        }

        public static synchronized StatRecord loadPackageInfo(Context context) {
            try {
                // A missing or empty value gives an empty record; a read failure is logged and
                // also gives an empty record.
                String str = PrefStore.get(null, context, "alipay_cashier_statistic_record", null);
                if (TextUtils.isEmpty(str)) {
                    return new StatRecord();
                }
                return new StatRecord(str);
            } catch (Throwable th) {
                Logs.errorWithThrowable(th, "");
                return new StatRecord();
            }
        }

        /**
         * Stores {@code str} under the key {@code str2}, or under a random key when none is given.
         */
        public static synchronized String addRecord(Context context, String str, String str2) {
            Logs.debug("RecordPref" + ": " + "stat append " + str2 + " , " + str);
            // Returns null without storing when the value is empty; otherwise returns the key
            // actually used, which is a random UUID when str2 is empty.
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            if (TextUtils.isEmpty(str2)) {
                str2 = UUID.randomUUID().toString();
            }
            StatRecord StatRecord = loadPackageInfo(context);
            // The store is wiped only when it already holds more than 20 entries: with 20 stored
            // the new one makes 21, and the next append clears all 21 and leaves 1.
            if (StatRecord.entries.size() > 20) {
                StatRecord.entries.clear();
            }
            // LinkedHashMap keeps insertion order, so the retry peek sees the oldest key first;
            // reusing an existing key replaces its value but keeps its original position.
            StatRecord.entries.put(str2, str);
            saveRecords(context, StatRecord);
            return str2;
        }

        public static synchronized void saveRecords(Context context, StatRecord StatRecord) {
            try {
                PrefStore.put(null, context, "alipay_cashier_statistic_record", StatRecord.toJson());
            } catch (Throwable th) {
                Logs.errorWithThrowable(th, "");
            }
        }

        /**
         * In-memory representation of persisted stat records.
         */
        public static final class StatRecord {
            /**
             * Maps record key to stored value in insertion order.
             */
            public final LinkedHashMap<String, String> entries;

            public StatRecord() {
                this.entries = new LinkedHashMap<>();
            }

            public StatRecord(String str) {
                this.entries = new LinkedHashMap<>();
                try {
                    // Expects an array of two-element arrays such as [["k1","v1"],["k2","v2"]]; if
                    // parsing fails partway, the pairs read before the failure are kept.
                    JSONArray jSONArray = new JSONArray(str);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONArray jSONArray2 = jSONArray.getJSONArray(i);
                        this.entries.put(jSONArray2.getString(0), jSONArray2.getString(1));
                    }
                } catch (Throwable th) {
                    Logs.errorWithThrowable(th, "");
                }
            }

            /**
             * Writes the same [[key, value], ...] layout that the String constructor reads; on
             * failure it returns an empty array, so saving would clear the store.
             */
            public String toJson() {
                try {
                    JSONArray jSONArray = new JSONArray();
                    for (Map.Entry<String, String> entry : this.entries.entrySet()) {
                        JSONArray jSONArray2 = new JSONArray();
                        jSONArray2.put(entry.getKey()).put(entry.getValue());
                        jSONArray.put(jSONArray2);
                    }
                    return jSONArray.toString();
                } catch (Throwable th) {
                    Logs.errorWithThrowable(th, "");
                    return new JSONArray().toString();
                }
            }
        }
    }

    /**
     * Persistent counter backed by {@link PrefStore}.
     */
    public static final class StatCounter {
        /**
         * Increments the persisted counter for {@code str} and returns its new value.
         */
        public static synchronized long incrementCounter(Context context, String str) {
            long connectionTimeout;
            try {
                String str2 = PrefStore.get(null, context, str, null);
                // A missing, empty or unparsable stored value counts as 0, so the first call for a
                // key returns 1.
                connectionTimeout = !TextUtils.isEmpty(str2) ? Long.parseLong(str2) : 0L;
            } catch (Throwable th) {
                connectionTimeout = 0;
            }
            // With "41" stored, this writes "42" and returns 42.
            long j = 1 + connectionTimeout;
            try {
                // A failed write is ignored and the incremented value is still returned, so the
                // next call may return the same number again.
                PrefStore.put(null, context, str, Long.toString(j));
            } catch (Throwable th2) {
                // ignored
            }
            return j;
        }
    }

    public static final class StatMarker {
    }

    /**
     * Empty placeholder.
     */
    public static final class StatPlaceholder {
    }
}
