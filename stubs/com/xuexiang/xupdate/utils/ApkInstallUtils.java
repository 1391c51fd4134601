// Stands in for XUpdate's ApkInstallUtils: only the silent-install switch (never used here).
package com.xuexiang.xupdate.utils;

public class ApkInstallUtils {
    public static boolean supportSilentInstall;
}
