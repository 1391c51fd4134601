// Stands in for an obfuscated holder that the app's build placed in Tiny's package: the media scanner connection in use.
package com.zxy.tiny.core;

import android.media.MediaScannerConnection;

public class o00O0O_2 {
    public static MediaScannerConnection OooO00o;
}
