// Stands in for XUpdate's UpdateUtils (package info, cache dir, the prompt's text).
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;

import java.io.File;

public class UpdateUtils {
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Where downloaded packages go: the app's cache dir (external if any) + /xupdate. */
    public static String getDefaultCacheDir() {
        Context context = XUpdate.get().application;
        if (context == null) {
            return null;
        }
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(cache, "xupdate").getPath();
    }

    public static String buildMessage(Context context, UpdateEntity entity) {
        StringBuilder sb = new StringBuilder();
        if (entity.getVersionName() != null) {
            sb.append("新版本：").append(entity.getVersionName()).append('\n');
        }
        if (entity.getSize() > 0) {
            sb.append("新版本大小：").append(entity.getSize()).append("KB\n");
        }
        if (entity.getUpdateContent() != null) {
            sb.append('\n').append(entity.getUpdateContent());
        }
        return sb.toString().trim();
    }
}
