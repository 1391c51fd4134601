// Stands in for an obfuscated file helper that the app's build placed in Tiny's package.
package com.zxy.tiny.core;

import java.io.File;

public class Oooo000_2 {

    /** Whether the file exists. */
    public static boolean OooO0o(File file) {
        return file != null && file.exists();
    }
}
