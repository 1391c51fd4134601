/*
 * Logs each media change it is notified of and remembers the last URI, so a repeated notification
 * for the same URI returns before the update message is logged.
 */
package app.camera;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import logging.DebugLog;

public class AlbumObserver extends ContentObserver {
    /**
     * Holds the string form of the last handled URI; it starts empty, so the first real URI never
     * matches.
     */
    public String lastUri = "";

    public AlbumObserver(Handler handler, Context context) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        DebugLog.log("相册变化: " + uri.toString());
        // Only back-to-back repeats are dropped: for A, A, B, A, the second A is skipped but the
        // last A is handled again.
        if (lastUri.equals(uri.toString())) {
            return;
        }
        this.lastUri = uri.toString();
        DebugLog.log("开始更新相册");
    }
}
