package app.doclist;

import app.cloudsync.SyncManager;
import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;

import app.camera.PreferenceUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载pdf
 */

public class PdfDownloadThread extends Thread {

    private final ExportListActivity activity;
    private final String url;
    private final String path;
    private final String convertKey;

    public PdfDownloadThread(ExportListActivity activity, String url, String path, String convertKey) {
        this.activity = activity;
        this.url = url;
        this.path = path;
        this.convertKey = convertKey;
    }

    /**
     * The download runs on this background thread. Once it succeeds, the list update and reload
     * switch to the UI thread.
     */
    @Override
    public void run() {
        // The downloader is chosen by VipConfig.isGooglePlay(). Both take the same url and target
        // path. A failed download keeps the entry, so the next poll fetches it again.
        if (VipConfig.isGooglePlay()) {
            // This one returns nothing; it deletes an earlier copy first and makes the file only
            // once the server answers, so no file at path means the download failed.
            BaiduOcrUtils.downloadFile(url, path);
            if (!new File(path).exists()) {
                return;
            }
        } else if (!SyncManager.downloadFile(url, path)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 标记下载完成
                    JSONArray convertList = PreferenceUtils.getJsonArray(activity, "pdf_convert_list");
                    // Rebuilds the stored list without every entry whose convert_key equals this
                    // key, so duplicates all go and an empty list stays empty. An entry lacking
                    // "convert_key" throws, which skips both the save and the reload.
                    JSONArray newConvertList = new JSONArray();
                    for (int i = 0; i < convertList.length(); i++) {
                        JSONObject oldObj = convertList.getJSONObject(i);
                        if (!oldObj.getString("convert_key").equals(convertKey)) {
                            newConvertList.put(oldObj);
                        }
                    }
                    PreferenceUtils.putString2(activity, "pdf_convert_list", newConvertList.toString());
                    activity.reloadData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
