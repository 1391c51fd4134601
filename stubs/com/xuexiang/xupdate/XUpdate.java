// Stands in for XUpdate's global settings (XUpdate.get()): what every update check starts from.
package com.xuexiang.xupdate;

import android.app.Application;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.Map;
import java.util.TreeMap;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();

    public boolean isWifiOnly;
    public boolean isGet = true;
    public boolean isAutoMode;
    public final Map<String, Object> params = new TreeMap<>();
    public OnUpdateFailureListener errorListener;
    public IUpdateHttpService httpService;
    public Application application;

    public static XUpdate get() {
        return INSTANCE;
    }

    /** A parameter sent with every update check. */
    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }
}
