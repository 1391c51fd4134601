/*
 * Static helpers that read the running app's own package data through PackageManager. Each catches
 * its expected lookup failure, logs the stack trace, and returns a fallback: "error!" for the
 * digest, null for the label, -1 for the target SDK, and "" for the version name and meta-data.
 */
package app.camera;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageInfoHelper {

    /**
     * Hashes the raw signature bytes with the named MessageDigest algorithm and formats the result
     * as upper-case, colon-separated hex pairs; the digest bytes 0x0A and 0xFF become "0A:FF".
     */
    public static String signatureDigest(Signature sig, String algorithm) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] digest = md.digest(signature);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing in 0x100 forces three hex digits, so substring(1,3) always yields a
                // zero-padded pair: 0x0A gives "10a", then "0a".
                sb.append(Integer.toHexString((b & 0xFF) | 0x100)
                        .substring(1, 3));
                sb.append(":");
            }
            // Drops the trailing colon left after the last pair.
            sb = new StringBuilder(sb.substring(0,
                    sb.length() - 1));
            return sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the algorithm name is unknown.
        return "error!";
    }

    /**
     * Synchronized on the class. Any exception, including a failed lookup of the label resource,
     * results in null.
     */
    public synchronized static String getAppLabel(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取 targetSdkVersion，失败时返回 -1
    public static int getTargetSdkVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).applicationInfo;
            // Guards against a package record with no application info.
            if (applicationInfo != null) {
                return applicationInfo.targetSdkVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns "" only when the package lookup fails; otherwise whatever versionName the
            // package reports is returned unchanged.
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Reads a string from the application's manifest meta-data. Bundle.getString gives null when
     * the key is absent or not a string, while "" comes back only when the package lookup throws.
     */
    public static String getMetaData(Context ctx, String key) {
        try {
            Log.d("pdfscanner", "m------2");
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    ctx.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            Bundle metaData = applicationInfo.metaData;
            String m = metaData.getString(key);
            Log.d("pdfscanner", "m------3"+m);
            return m;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("pdfscanner", "m------3");
        }
        return "";
    }


}
