// Stands in for an obfuscated media-scan client that the app's build placed in Tiny's package: scans the given files, then disconnects.
package com.zxy.tiny.core;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class o0OoOo0_2 implements MediaScannerConnection.MediaScannerConnectionClient {
    public final Context context;
    public final String[] paths;
    public final String[] mimeTypes;
    private int done;

    public o0OoOo0_2(Context context, String[] paths, String[] mimeTypes) {
        this.context = context;
        this.paths = paths;
        this.mimeTypes = mimeTypes;
    }

    @Override
    public void onMediaScannerConnected() {
        for (int i = 0; i < paths.length; i++) {
            o00O0O_2.OooO00o.scanFile(paths[i], mimeTypes[i]);
        }
        if (paths.length == 0) o00O0O_2.OooO00o.disconnect();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (++done >= paths.length) o00O0O_2.OooO00o.disconnect();
    }
}
