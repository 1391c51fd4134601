/*
 * Holds the update description that Gson fills from the server JSON, and decides whether a given
 * version code must update: either force is set, or the code appears in force_upload_version as a
 * single value or a comma-separated list.
 */
package com.obmeren.channel.update;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import logging.Logs;

public class AppVersion {

    public int version_code;
    public String version_name;
    public String msg;
    public String title;
    public String url;
    public String type;
    public boolean force;
    public String force_upload_version;

    public boolean isForceUploadVersion(int currentVersion){
        if(force){
            return true;
        }
        if(TextUtils.isEmpty(force_upload_version)){
            return false;
        }
        // With no comma the whole string must equal the code exactly, so "12" matches 12 but "12 "
        // does not. With commas, matching is by whole element, so "10,12" matches 12.
        int index = force_upload_version.indexOf(',');
        if(index == -1){
            String f = String.valueOf(currentVersion);
            return f.equals(force_upload_version);
        }
        List<String> vArr = Arrays.asList(force_upload_version.split(","));
        StringBuilder sb = new StringBuilder();
        sb.append("force = ").append(force).append(", force_upload_version = ").
                append(force_upload_version).append(", vArr=").append(vArr)
                .append(", currentVersion= ").append(currentVersion);
        Logs.debugObject(sb.toString());
        return vArr.contains(String.valueOf(currentVersion));
    }
}
