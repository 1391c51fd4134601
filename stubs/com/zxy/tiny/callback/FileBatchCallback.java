// Stands in for Tiny's FileBatchCallback (com.zxy.tiny): the result of a batch compression; the method name is the one the callers use.
package com.zxy.tiny.callback;

import java.util.ArrayList;

public interface FileBatchCallback {
    void onBatchCompressed(boolean success, ArrayList<String> outfiles, Throwable error);
}
