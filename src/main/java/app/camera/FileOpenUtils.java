/*
 * Collects helpers for files and preferences: a cached wrapper around one private
 * SharedPreferences file, a picker that chooses a size by height-to-width ratio, launchers that
 * send a file URI to a viewer activity, an installed-package lookup and a share entry point. The
 * launchers and sharing turn paths into URIs through FileUtils and hand them off by intent or
 * ShareTask, and the launchers turn launch failures into a toast.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask;

import com.me.utils.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.DebugLog;

public class FileOpenUtils {
    public static Map<String, FileOpenUtils> instances = new HashMap<>();
    /**
     * Creates the instance on the first call and returns the cached one afterwards, so later
     * contexts are ignored; both the map key and the preferences file name are "spUtils".
     */
    public static FileOpenUtils getInstance(Context context) {
        FileOpenUtils instance = instances.get("spUtils");
        if (null == instance) {
            instance = new FileOpenUtils("spUtils", context);
            instances.put("spUtils", instance);
        }
        return instance;
    }

    public SharedPreferences prefs;

    public FileOpenUtils(String name, Context context) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveBoolean(@NonNull String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, reporting no
        // failure.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static float getAspectRatio(Size size) {
        // Height over width as a float: 1920 wide by 1080 high gives 0.5625; a zero width yields
        // Infinity or NaN, not an exception.
        return size.getHeight() * 1.0f / (size.getWidth() * 1.0f);
    }

    /**
     * Picks the smallest ratio strictly above desiredRatio, else the largest at or below it, so an
     * exact match loses to any higher ratio. For desired 1.5 and ratios 1.6, 1.4, 2.0 it returns
     * 0; a null or empty list gives -1, and a one-element list gives 0 without any check.
     */
    public static int findBestSizeIndex(float desiredRatio, List<Size> sizeList) {
        int res = -1;
        if (null == sizeList) {
            return res;
        } else if (sizeList.size() == 1) {
            return 0;
        }
        int higherIndex = -1;
        int lowerIndex = -1;
        for (int i = 0; i < sizeList.size(); i++) {
            Size size = sizeList.get(i);
            float currRatio = getAspectRatio(size);
            if (currRatio > desiredRatio) {
                if (higherIndex == -1 || currRatio < getAspectRatio(sizeList.get(higherIndex))) {
                    higherIndex = i;
                }
            } else {
                if (lowerIndex == -1 || currRatio > getAspectRatio(sizeList.get(lowerIndex))) {
                    lowerIndex = i;
                }
            }
        }
        res = higherIndex != -1 ? higherIndex : lowerIndex;
        return res;
    }

    /**
     * A null or empty path does nothing. mimeType is a tag: only "DOC", "XLS" and "PPT" map to
     * MIME types and launch; any other value starts nothing and shows no toast.
     */
    public static void openWithSystemApp(Activity activity, String path, String mimeType) {

        if (!TextUtils.isEmpty(path)) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri content_uri = FileUtils.getFileUri(activity, path);
            DebugLog.log("uri:" + content_uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {

                if ("DOC".equals(mimeType)) {

                    intent.setDataAndType(content_uri, "application/msword");
                    activity.startActivity(intent);

                } else if ("XLS".equals(mimeType)) {
                    intent.setDataAndType(content_uri, "application/vnd.ms-excel");
                    activity.startActivity(intent);

                } else if ("PPT".equals(mimeType)) {
                    intent.setDataAndType(content_uri, "application/vnd.ms-powerpoint");
                    activity.startActivity(intent);

                }
            } catch (Throwable t) {
                // Any launch failure, such as no activity for the type, ends in this toast instead
                // of propagating.
                ToastUtils.showShortToast(activity, R.string.not_find_application);
            }

        }
    }
    /**
     * Works like openWithSystemApp, but the intent is pinned to one external component by package
     * and class name, so it falls into the toast when that app is absent.
     */
    public static void openWithWps(Activity activity, String path, String mimeType) {

        if (!TextUtils.isEmpty(path)) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri content_uri = FileUtils.getFileUri(activity, path);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {

                if ("DOC".equals(mimeType)) {

                    intent.setDataAndType(content_uri, "application/msword");
                    activity.startActivity(intent);

                } else if ("XLS".equals(mimeType)) {
                    intent.setDataAndType(content_uri, "application/vnd.ms-excel");
                    activity.startActivity(intent);

                } else if ("PPT".equals(mimeType)) {
                    intent.setDataAndType(content_uri, "application/vnd.ms-powerpoint");
                    activity.startActivity(intent);
                }
            } catch (Throwable t) {
                ToastUtils.showShortToast(activity, R.string.not_find_application);
            }

        }
    }

    /**
     * Scans every installed package and compares names case-insensitively, stopping at the first
     * match.
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < infos.size(); i++) {
            PackageInfo info = infos.get(i);
            if (info.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With system true, one path goes out via ACTION_SEND, and any other count, including zero,
     * goes via ACTION_SEND_MULTIPLE through the chooser. With system false, only the first path
     * sets the MIME type and all URIs go to a ShareTask.
     */
    public static void shareFiles(Activity activity, List<String> path, boolean system) {
        if (system) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("*/*");
            if (path.size() == 1) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(activity, path.get(0)));
            } else {
                ArrayList<Uri> files = new ArrayList<>();
                for (String value : path) {
                    Uri pdfUri = FileUtils.getFileUri(activity, value);
                    files.add(pdfUri);
                }
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            }
            activity.startActivity(Intent.createChooser(shareIntent, ""));
        } else {
            String mimeType = "file/*";
            if (path.size() > 0) {
                String type = FileUtils.getFileExtension(path.get(0));
                if (null != type) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
                    if (null == mimeType || mimeType.isEmpty()) {
                        mimeType = "file/*";
                    }
                }
            }
            ShareTask shareTask = new ShareTask(activity, FileUtils.getUriList(activity, path));
            shareTask.execute(mimeType);
        }
    }
}
