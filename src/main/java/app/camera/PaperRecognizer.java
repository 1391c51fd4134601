/*
 * Uploads images to a remote endpoint on one background thread per recognize call and saves the
 * returned file beside each source. The thread filters paths under the instance lock, uploads each
 * one with the user token, downloads the returned fileUrl to its FileUtils2.getSjPath location and
 * reports the outcome. Front-camera calls report through the callback or a LabelHolder event.
 * Other calls copy the result over the image's "_edit" file, drop its recent bean and post a
 * TextValue event. In this class, pendingPaths and processingPaths are read and changed only
 * inside synchronized blocks on the instance.
 */
package app.camera;

import app.doclist.ImagePaperCallback;
import app.doclist.LogUtils;

import config2.ScanQualityConfig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.DebugLog;

import model.LabelHolder;
import model.TextValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试卷识别
 */
public class PaperRecognizer {
    /**
     * Both collections are shared by every recognize thread and guarded by this instance's lock.
     * pendingPaths filters repeat requests, and processingPaths marks uploads in flight.
     */
    public List<String> pendingPaths = new ArrayList<>();
    /**
     * Values repeat the keys; only key presence matters.
     */
    public Map<String, String> processingPaths = new HashMap<>();
    /**
     * Does nothing, and never calls back, unless one of the two checks on the next line passes.
     */
    public void recognize(final List<String> paths, final boolean frontCamera, final ResultCallback callback) {
        if (VipConfig.isGooglePlay() || UserResultData.isLogin()) {
            new Thread() {
                @Override
                public void run() {
                    ArrayList<String> imgPs = new ArrayList<>();
                    synchronized (PaperRecognizer.this) {
                        for (String path : paths) {
                            // Skips paths ending in "_sj" or "_edit", those whose getSjPath file
                            // FileUtils.isAcceptedFile accepts, and those already pending. When
                            // frontCamera is false, each kept path joins pendingPaths at once, so
                            // duplicates within the list are dropped too; front-camera paths are
                            // added neither to pendingPaths nor to RecentPathManager.
                            if (!path.endsWith("_sj") && !path.endsWith("_edit") && !FileUtils.isAcceptedFile(FileUtils2.getSjPath(path)) && !pendingPaths.contains(path)) {
                                if (!frontCamera) {
                                    RecentPathManager.INSTANCE.addPath(path);
                                }
                                imgPs.add(path);
                                if (!frontCamera) {
                                    pendingPaths.add(path);
                                }
                            }
                        }
                    }
                    // With nothing left, the thread ends with no event and no callback.
                    if (imgPs.isEmpty()) {
                        return;
                    }

                    if (!frontCamera) {
                        // Non-front-camera calls post an empty TextValue once, before any upload
                        // begins.
                        CommonUtils.postEvent(new TextValue(""));
                    }
                    for (String path : imgPs) {
                        String sjInternal = "";
                        DebugLog.log("getSjResult === " + path);
                        synchronized (PaperRecognizer.this) {
                            // A path already uploading on another thread is skipped and taken out
                            // of pendingPaths.
                            if (processingPaths.containsKey(path)) {
                                pendingPaths.remove(path);
                                DebugLog.log("不重复请求试卷");
                                continue;
                            }
                            processingPaths.put(path,path);
                        }
                        DebugLog.log("imageToSj === " + path);
                        // 压缩过大的图片
                        File file = new File(path);
                        if (file.exists()) {
                            // Files over 2 MiB (2,097,152 bytes) are recompressed at quality 60,
                            // overwriting the source before upload.
                            if (file.length() > 2 * 1024 * 1024) {
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                int quality = ScanQualityConfig.previewQuality;
                                FileUtils2.compressBitmapToFile(bitmap, path, 60);
                            }
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("token", UserResultData.getToken());
                        params.put("isforceIdentify", "1");
                        // Blocks until the upload answers; a null response leaves sjInternal
                        // empty, which is handled as a failure below.
                        String uploadRes = HttpUtils.uploadFileSync(path, ApiEndpoints.PAPER_REMOVAL_URL, params);
                        LogUtils.log("res :", uploadRes);
                        if (null != uploadRes) {
                            try {
                                JSONObject res = new JSONObject(uploadRes);
                                // Only code 200 succeeds; data is itself a JSON string holding
                                // fileUrl, and the download target is the getSjPath of the path.
                                if (res.getInt("code") == 200) {
                                    String dataJson = res.getString("data");
                                    JSONObject dataJsonObject = new JSONObject(dataJson);
                                    String url = dataJsonObject.getString("fileUrl");
                                    DebugLog.log("getSjResult fileUrl:" + url);
                                    // 下载图片，得到路径
                                    sjInternal = FileUtils2.getSjPath(path);
                                    int i = PdfSelectInterfaceActivity.DEFAULT_REQUEST;
                                    // Usage is recorded before the download starts.
                                    BaseActivity.recordConvertUsage("shijuan");
                                    BaiduOcrUtils.downloadFile(url, sjInternal);
                                } else {
                                    // Other codes show the server's non-empty message as a toast
                                    // and leave sjInternal empty; a parse error also resets it to
                                    // empty.
                                    String message = res.optString("message");
                                    if (!TextUtils.isEmpty(message)) {
                                        DebugLog.log("error:" + message);
                                        ToastUtils.showShortToast(PubBaseApplication.instance, message);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sjInternal = "";
                            }
                        }
                        LogUtils.log("result : ", sjInternal);
                        // Both markers are cleared on success and failure alike, so a later call
                        // may request the path again.
                        synchronized (PaperRecognizer.this) {
                            processingPaths.remove(path);
                            pendingPaths.remove(path);
                        }
                        // On failure the path's recent bean, if any, gets type 2 and stays listed;
                        // only front-camera calls report the failure.
                        if (TextUtils.isEmpty(sjInternal)) {
                            TaskTypeBean bean = RecentPathManager.INSTANCE.findByPath(path);
                            if (null != bean) {
                                bean.type = 2;
                            }
                            if (frontCamera) {
                                // On failure the empty result is passed on.
                                if (null != callback) {
                                    ((ImagePaperCallback) callback).onResult(path, sjInternal);
                                } else {
                                    CommonUtils.postEvent(new LabelHolder(path));
                                }
                            }
                            continue;
                        }
                        LogUtils.log("getSjResult:", sjInternal);
                        // A non-null callback must be an ImagePaperCallback because it is cast;
                        // without one, a LabelHolder event carries the path.
                        if (frontCamera) {
                            if (null != callback) {
                                ((ImagePaperCallback) callback).onResult(path, sjInternal);
                            } else {
                                CommonUtils.postEvent(new LabelHolder(path));
                            }
                        } else {
                            // 经过编辑后
                            String pp = path;
                            String main = pp;
                            String zuokuoPath = "";
                            if (pp.endsWith("_edit")) {
                                main = pp.substring(0, pp.lastIndexOf("_"));
                                zuokuoPath = main + "_edit";
                            }
                            String base = main;
                            String cropEdt = base + "_edit";
                            if (!TextUtils.isEmpty(zuokuoPath)) {
                                String testPath = zuokuoPath + "2";
                                FileUtils2.copyFile(zuokuoPath, testPath);
                            }

                            // For path /d/p.jpg the downloaded file replaces /d/p.jpg_edit; the
                            // recent bean is then removed and a TextValue event with the path is
                            // posted.
                            FileUtils2.copyFile(sjInternal, cropEdt);
                            List<TaskTypeBean> list = RecentPathManager.INSTANCE.beans;
                            TaskTypeBean bean = RecentPathManager.INSTANCE.findByPath(path);
                            if (null != bean) {
                                list.remove(bean);
                            }

                            CommonUtils.postEvent(new TextValue(path));
                        }
                    }
                }
            }.start();
        }
    }
    /**
     * The thread casts implementations to ImagePaperCallback; onResult gets the source path and
     * the downloaded path, or an empty string on a front-camera failure.
     */
    public interface ResultCallback {
        void onResult(String path, String sjPath);
    }

    public static final PaperRecognizer instance = new PaperRecognizer();
}
