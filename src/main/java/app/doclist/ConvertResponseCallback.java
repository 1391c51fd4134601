/*
 * Handles the server reply to a format-conversion request. When the top-level status is 200 and
 * data holds a fileStorageUrl starting with "http", a PdfDownloadThread fetches it to targetPath
 * under fileName. If there is no such URL and data's status is 3, the server message is reported
 * to the page as a failed conversion for fileName. Other replies do nothing.
 */
package app.doclist;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import logging.DebugLog;

import org.json.JSONObject;

// 格式转换响应回调：解析转换状态，有文件地址时下载文件，状态为 3 时交给页面处理
public class ConvertResponseCallback implements HttpUtils.ResponseCallback {
    public final ExportListActivity activity;
    public final String targetPath;
    public final String fileName;

    public ConvertResponseCallback(ExportListActivity activity, String targetPath, String fileName) {
        this.activity = activity;
        this.targetPath = targetPath;
        this.fileName = fileName;
    }

    @Override
    public void onResponse(String response, Throwable t) {
        DebugLog.debugObject("转换状态：" + response);
        // An empty or null response does nothing, and t is not read here.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject result = new JSONObject(response);
                DebugLog.debugObject("result:" + result);
                if (result.optInt("status") == 200) {
                    JSONObject data = result.optJSONObject("data");
                    String fileUrl = data.optString("fileStorageUrl");
                    if (!TextUtils.isEmpty(fileUrl) && fileUrl.startsWith("http")) {
                        DebugLog.debugObject("topath:" + targetPath);
                        new PdfDownloadThread(activity, fileUrl, targetPath, fileName).start();
                    } else if (data.getInt("status") == 3) {
                        ExportListActivity.markConvertFailed(activity, fileName, data.getString("message"));
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
