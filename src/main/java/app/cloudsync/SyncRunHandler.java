/*
 * Starts the transfer phase once the upload and download queues are filled, publishing both into
 * SyncManager and beginning with uploads.
 */
package app.cloudsync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obmeren.publicklib.model.PubBaseMainActivity;

import logging.Logs;

import org.json.JSONArray;

public class SyncRunHandler extends Handler {
    public final JSONArray downloadList;
    public final JSONArray uploadList;
    public final Context appContext;

    /**
     * Holds the same arrays that synGetList passed to SyncTask, so whatever was added there is
     * what this handler sees.
     */
    public SyncRunHandler(JSONArray downloadList, JSONArray uploadList, Context appContext) {
        this.downloadList = downloadList;
        this.uploadList = uploadList;
        this.appContext = appContext;
    }

    @Override
    public void handleMessage(@NonNull Message msg)
    {
        // The message content is ignored; two empty queues mean nothing to transfer, so the run
        // ends without showing the sync indicator.
        if(downloadList.length() <= 0 && uploadList.length() <= 0)
        {
            SyncManager.isSyncing = false;
            SyncManager.notifySyncEnd();
            return;
        }

        Context context = appContext;
        JSONArray downloadList = SyncRunHandler.this.downloadList;
        JSONArray uploadList = SyncRunHandler.this.uploadList;


        Logs.debugObject("SYN: synRunWithGetList");
        PubBaseMainActivity mainActivity = PubBaseMainActivity.activity;
        if(mainActivity != null) {
            mainActivity.showSyn();
        }

        SyncManager.uploadList = uploadList;
        SyncManager.uploadIndex = 0;

        SyncManager.downloadList = downloadList;
        SyncManager.downloadIndex = 0;
        // Both indexes are reset to 0 before the first uploadNext, and downloads begin only after
        // the last upload.
        SyncManager.uploadNext(context);
    }
}
