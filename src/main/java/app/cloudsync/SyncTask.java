/*
 * A background thread that compares the paths held on this device with remote listings of two
 * folders and fills the caller's download and delete arrays. Those arrays are changed in place,
 * and message 0 is then sent to the handler, so the caller should read them only after that
 * message arrives. Each remote entry is a JSON object whose "path" string is compared by exact
 * equality.
 */
package app.cloudsync;

import android.os.Handler;

import logging.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncTask extends Thread{
    public final JSONArray localPaths;
    public final JSONArray downloadPaths;
    public final JSONArray deletePaths;
    public final Handler handler;

    public SyncTask(JSONArray localPaths, JSONArray downloadPaths, JSONArray deletePaths, Handler handler) {
        this.localPaths = localPaths;
        this.downloadPaths = downloadPaths;
        this.deletePaths = deletePaths;
        this.handler = handler;
    }

    @Override
    public void run() {
        // 执行同步下载逻辑
        try {
            JSONArray remotePaths = new JSONArray();
            // The two listings are merged into one array of remote entries, so later loops treat
            // data and image files alike.
            JSONArray imageDataList = SyncManager.listLocalFiles("jsonData/data");
            JSONArray imageList = SyncManager.listLocalFiles("jsonData/image");

            for (int i = 0; i < imageDataList.length(); i++) {
                remotePaths.put(imageDataList.getJSONObject(i));
            }
            for (int i = 0; i < imageList.length(); i++) {
                remotePaths.put(imageList.getJSONObject(i));
            }
            // Every remote path with no equal local path is queued for download; the inner loop
            // does not stop at the first match.
            for (int j = 0; j < remotePaths.length(); j++) {
                JSONObject remoteFile = remotePaths.getJSONObject(j);
                boolean exists = false;
                for (int i = 0; i < localPaths.length(); i++) {
                    String localPath = localPaths.getString(i);
                    String remotePath = remoteFile.getString("path");
                    if (localPath.equals(remotePath)) {
                        exists = true;
                    }
                }
                if (!exists) {
                    downloadPaths.put(remoteFile.getString("path"));
                }
            }
            // 检查本地路径中应该被删除的文件
            for (int i = 0; i < localPaths.length(); i++) {
                String localPath = localPaths.getString(i);
                //不在下载待办项里，判断是否需要删除
                boolean pendingDownload = false;
                // A local path already in downloadPaths, including entries the caller put there,
                // is never queued for deletion.
                for (int j = 0; j < downloadPaths.length(); j++) {
                    if (downloadPaths.getString(j).equals(localPath)) {
                        pendingDownload = true;
                    }
                }
                if(!pendingDownload){
                    // 检查远程文件是否存在
                    boolean remoteExists = false;
                        for (int j = 0; j < remotePaths.length(); j++) {
                            JSONObject remoteFile = remotePaths.getJSONObject(j);
                            String remotePath = remoteFile.getString("path");

                            if (localPath.equals(remotePath)) {
                                remoteExists = true;

                            }
                        }
                        // 如果远程文件不存在，则删除本地文件
                        if (!remoteExists) {
                            // Example: local [a, b] and remote [b, c] give download [c] and delete
                            // [a].
                            deletePaths.put(localPath);
                        }

                }

            }
        } catch (JSONException e) {
            // A JSON error stops the comparison part way, so both arrays may be only partly
            // filled.
            DebugLog.debugObject("JSONECCCCCCC");
            e.printStackTrace();
        }
        // Sent after success and after a JSON error alike, so the caller cannot tell the two apart
        // from this message.
        handler.sendEmptyMessage(0);

    }
}
