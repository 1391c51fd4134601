/*
 * A message with what 0 refreshes only the remote listing; any other what ends the sync.
 */
package app.cloudsync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public class SyncHandler extends Handler {
    public final Context context;

    public SyncHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if(msg.what != 0)
        {
            SyncManager.notifySyncEnd();
            return;
        }
        // With cancelled set, the listing still updates remoteList, but no transfers start.
        SyncManager.cancelled = true;
        SyncManager.synGetList(context);
    }
}
