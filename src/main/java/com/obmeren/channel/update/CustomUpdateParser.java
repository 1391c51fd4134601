/*
 * Turns the update server's JSON into an XUpdate UpdateEntity. Gson maps the JSON onto AppVersion,
 * and the installed version code then decides whether an update exists and whether it is forced.
 * Both parseJson variants share getParseResult, and the callback variant passes the result
 * straight on.
 */
package com.obmeren.channel.update;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.xuexiang.xupdate.entity.UpdateEntity;

import com.xuexiang.xupdate.listener.IUpdateParseCallback;

import com.xuexiang.xupdate.proxy.IUpdateParser;

public class CustomUpdateParser implements IUpdateParser {

    private Context context;

    public CustomUpdateParser(Context context){
        this.context = context;
    }

    private UpdateEntity getParseResult(String json) {
        Gson gson = new Gson();
        AppVersion appVersion = gson.fromJson(json, AppVersion.class);
        if (appVersion != null) {
            UpdateEntity updateEntity = new UpdateEntity();
            // An update exists only when the server code is strictly greater, e.g. server 13 over
            // installed 12. Equal codes mean no update.
            updateEntity.setHasUpdate(appVersion.version_code > getVersionCode(context));
            //force表示是否强制更新
            updateEntity.setForce(appVersion.isForceUploadVersion(getVersionCode(context)));
            updateEntity.setVersionCode(appVersion.version_code);
            updateEntity.setVersionName(appVersion.version_name);
            updateEntity.setUpdateContent(appVersion.msg);
            updateEntity.setDownloadType(appVersion.type);
            updateEntity.setDownloadUrl(appVersion.url);
            // AppVersion has no size field, so the size is fixed at 0.
            updateEntity.setSize(0L);
            return updateEntity;
        }
        // Gson yields null for empty input, and that null is handed to the caller as the parse
        // result.
        return null;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Reads the versionCode of this app's own package. If the lookup throws, the method
            // returns 0, so any positive server code then counts as an update.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * 是否为异步解析，在自定义解析中使用
     *
     * @return true为是，false为否
     */
    public boolean isAsyncParser(){
        return false;
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        return getParseResult(json);
    }

    @Override
    public void parseJson(String json, @NonNull IUpdateParseCallback callback) throws Exception {
        callback.onParseResult(getParseResult(json));
    }

}
