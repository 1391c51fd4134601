/*
 * Shares one or several images through the system share chooser. Each source image is first
 * checked for existence, then copied under a random .jpg name into the app's external cache
 * directory. The URI of that copy, obtained from FileUtils, is what gets shared, so the receiving
 * app gets the copy rather than the original path. Problems are reported to the user as short
 * toasts rather than thrown.
 */
package app.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.permission.FileExistence;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import logging.Logs;

public class ShareHelper {

    /**
     * Null or empty paths count as missing; otherwise FileExistence.exists2 decides.
     */
    public static boolean imageExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else if (FileExistence.exists2(path)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for an empty path. Otherwise the copy is written to the external cache
     * directory as a random name plus .jpg, whatever the source format, and that copy's URI is
     * returned.
     */
    public static Uri getShareUri(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            String fileName = FileUtils.generateRandomName() + ".jpg";
            String newPath = context.getExternalCacheDir().getPath();
            if (!TextUtils.isEmpty(fileName)) {
                newPath = newPath + "/" + fileName;
            }
            FileUtils.copyFile(context, path, newPath);

            Logs.debugObject("old:" + path + ", copy_share_url:" + newPath);

            return FileUtils.getFileUri(context, newPath);
        } else {
            return null;
        }
    }

    /**
     * imageUrl takes priority: when it is non-empty, only that image is shared; otherwise
     * imageList is used. An empty imageUrl with a null imageList passes the first check, then
     * throws inside the try and ends in the generic failure toast.
     */
    public static void share(Context context, String imageUrl, List<String> imageList, String subjectStr, String titleStr) {
        if (imageUrl == null && imageList == null) {
            ToastUtils.showShortToast(context, "找不到您要分享的图片文件");
            return;
        }

        // 用空的 VmPolicy 替换当前策略
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


        try {
            //分享单张
            if (!TextUtils.isEmpty(imageUrl)) {
                //判断是否存在
                if (!imageExists(imageUrl)) {
                    ToastUtils.showShortToast(context, "图片不存在，请检查后重试");
                    return;
                }
                //分享
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                sendIntent.putExtra(Intent.EXTRA_STREAM, getShareUri(context, imageUrl));

                sendIntent.setType("image/*");
                context.startActivity(Intent.createChooser(sendIntent, "分享"));
            } else {
                //分享多张
                ArrayList<Uri> imageUris = new ArrayList<>();

                // The loop stops at the first missing image and names it by its 1-based position,
                // so a missing third entry shows 第3张. Nothing is shared in that case, though the
                // copies already made for earlier entries remain in the cache.
                for (int i = 0; i < imageList.size(); i++) {
                    if (!imageExists(imageList.get(i))) {
                        ToastUtils.showShortToast(context, "第" + (i + 1) + "张图片不存在，请检查后重试");
                        return;
                    }
                    imageUris.add(getShareUri(context, imageList.get(i)));
                }
                //分享
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                sendIntent.setType("image/*");
                context.startActivity(Intent.createChooser(sendIntent, "分享"));
            }
        } catch (Exception e) {
            ToastUtils.showShortToast(context, "分享失败，未知错误");
        }
    }

}
