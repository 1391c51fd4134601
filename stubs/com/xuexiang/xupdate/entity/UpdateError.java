// Stands in for XUpdate's UpdateError (why an update check or download stopped).
package com.xuexiang.xupdate.entity;

import android.content.Context;

public class UpdateError extends Throwable {
    public static final int CHECK_NET_REQUEST = 2000;
    public static final int CHECK_NO_URL = 2001;
    public static final int CHECK_PARSE = 2006;
    public static final int CHECK_NO_NEW_VERSION = 2004;
    public static final int PROMPT_UNKNOWN = 3000;
    public static final int DOWNLOAD_FAILED = 4000;

    private final int code;

    public UpdateError(int code, String detail) {
        super("update error " + code + (detail == null ? "" : ": " + detail));
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Messages are built in here, so there is nothing to load. */
    public static void init(Context context) {
    }
}
