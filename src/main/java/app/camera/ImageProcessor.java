/*
 * Processes a batch of scan tasks on one background thread. Each image may be cropped to four
 * detected corners, then runs through a numbered filter and optional adjustments, and is saved as
 * JPEG beside its source. processTasks registers each filePath with RecentPathManager and posts an
 * empty TextValue before starting the thread. The thread then, for each task, removes its stripped
 * path and posts a TextValue with the filePath. The shared counters mark the last task, which also
 * copies every image listed in the JSON file from its temp path to its final path.
 */
package app.camera;

import config2.ScanQualityConfig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.auto.crop.SmartCropper;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;

import model.TextValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageProcessor {
    /**
     * Shared with the worker thread and reset on each call; doneCount rises at the start of each
     * task, so it equals totalCount only during the last one.
     */
    public int totalCount = 1;
    public int doneCount = 0;
    public static final ImageProcessor instance = new ImageProcessor();
    /**
     * Returns at once; tasks run in list order on one new thread. An empty list sets totalCount to
     * 0, so the last-task copy never runs.
     */
    public void processTasks(List<TaskBean> tasks, String jsonPath) {
        this.totalCount = tasks.size();
        doneCount = 0;
        for (TaskBean bean : tasks) {
            RecentPathManager.INSTANCE.addPath(bean.filePath);
        }
        CommonUtils.postEvent(new TextValue(""));
        new Thread() {
            public void run() {
                for (TaskBean bean : tasks) {
                    doneCount++;
                    String lajiPath = FileUtils2.stripEditSuffix(bean.filePath);
                    // For a stripped path /d/p.jpg the outputs are /d/p.jpg_crop and
                    // /d/p.jpg_edit.
                    String cropPath = lajiPath + "_crop";
                    String editPath;
                    editPath = lajiPath + "_edit";
                    DebugLog.log("cropPath : " + cropPath);
                    DebugLog.log("savePath : " + editPath);
                    if (bean.isCrop) {
                        Bitmap srcMat = BitmapFactory.decodeFile(lajiPath);
                        if (srcMat != null) {
                            Point[]  corners = SmartCropper.scan(srcMat);
                            // 将四个角点排成左上、右上、右下、左下
                            Point lefting = corners[0];
                            // The two smallest-x corners form the left pair, and the one with the
                            // smaller y becomes top-left. For (10,10), (100,12), (98,200),
                            // (8,190): the leftmost is (8,190), the next is (10,10), and since 10
                            // < 190 they swap.
                            for (int i = 0; i < corners.length; i++) {
                                if (corners[i].x < lefting.x) {
                                    lefting = corners[i];
                                }
                            }
                            Point leftbtm = lefting == corners[0] ? corners[1] : corners[0];
                            for (int i = 0; i < corners.length; i++) {
                                if (corners[i].x < leftbtm.x && corners[i]!=lefting) {
                                    leftbtm = corners[i];
                                }
                            }
                            if (leftbtm.y < lefting.y) {
                                Point tt = lefting;
                                lefting = leftbtm;
                                leftbtm = tt;
                            }

                            // The other two come in array order; the swap leaves the smaller y in
                            // right and the larger in rightTp, so the example gives right (100,12)
                            // and rightTp (98,200).
                            Point right = null;
                            Point rightTp = null;
                            for (int i = 0; i < corners.length; i++) {
                                if ( corners[i] != lefting&& corners[i] != leftbtm) {
                                    if (rightTp == null) {
                                        rightTp = corners[i];
                                    } else {
                                        right = corners[i];
                                    }
                                }
                            }

                            if (right.y >= rightTp.y) {
                                Point tt = right;
                                right = rightTp;
                                rightTp = tt;
                            }
                            ArrayList<Point> arrayList = new ArrayList();
                            arrayList.add(lefting);
                            arrayList.add(right);
                            arrayList.add(rightTp);
                            arrayList.add(leftbtm);
                            Bitmap bitmap=  SmartCropper.crop(srcMat, arrayList.toArray(new Point[arrayList.size()]));
                            // The crop is written at quality 100 and read back from disk below;
                            // both bitmaps are recycled after the save.
                            FileUtils2.saveBitmapJpeg(bitmap, cropPath, 100);
                            srcMat.recycle();
                            bitmap.recycle();
                        }
                    }
                    // Any decodable _crop file is used, even one from an earlier run when isCrop
                    // is false; otherwise the stripped source path is decoded.
                    Bitmap bitmapOri = BitmapFactory.decodeFile(cropPath);
                    if (bitmapOri == null) {
                        DebugLog.log("bitmapOri null: ");
                        bitmapOri = BitmapFactory.decodeFile(lajiPath);
                    }
                    Bitmap bitmap = bitmapOri;
                    // A failed decode forces case 0, which matches no branch, so bitmap stays
                    // null. Mode 7 chains the mode 1 function with tiaoseban at 1.2f, 0, 0;
                    // unlisted modes leave the image unfiltered.
                    switch (bitmapOri == null ? 0 : bean.filterMode) {
                        case 7:
                            bitmap = SmartCropper.tiaoseban(SmartCropper.zengqiangV2(bitmapOri), 1.2f, 0, 0);
                            break;
                        case 1://增强
                            bitmap = SmartCropper.zengqiangV2(bitmapOri);
                            break;
                        case 2://黑白
                            bitmap =  SmartCropper.heibai(bitmapOri);
                            break;
                        case 3://增强彩色
                            bitmap = SmartCropper.zengqiangV2Color(bitmapOri);
                            break;
                        case 4://生魔
                            bitmap =  SmartCropper.shengmo(bitmapOri);
                            break;
                        case 5:
                            bitmap = SmartCropper.zengliang(bitmapOri);
                            break;
                        case 6:  //灰度
                            bitmap = SmartCropper.huidu(bitmapOri);
                            break;
                       default:
                            break;
                    }
                    // Adjustment runs only for a non-null bitmap with a nonzero liangdu, duibidu
                    // or baohedu; duibidu is shifted by one, so 0 is passed as 1.
                    if (bitmap == null || (bean.liangdu == 0&&bean.duibidu==0&&bean.baohedu==0)) {

                    }else {
                        bitmap =SmartCropper.tiaoseban(bitmap,bean.duibidu+1,bean.liangdu,bean.baohedu);
                    }
                    if (bitmap != null) {
                        // JPEG keeps no alpha channel, so the flag is cleared before saving at
                        // ScanQualityConfig.saveQuality.
                        bitmap.setHasAlpha(false);
                        FileUtils2.saveBitmapJpeg(bitmap, editPath, ScanQualityConfig.saveQuality);
                    }

                    try {
                        // Runs only on the last task. It copies every "img" entry, plus its
                        // "_edit" variant, from getTempImagePath to getImagePath, then rewrites the
                        // JSON and clears all recent beans.
                        if (doneCount == totalCount) {
                            // A missing "img" array throws JSONException, caught below, which
                            // skips the copies, the write and the bean clear.
                            JSONObject res = new JSONObject(FileUtils2.readFileText(jsonPath));
                            JSONArray data = res.getJSONArray("img");
                            for (int k = 0; k < data.length(); k++) {
                                String pathStr = data.getString(k);
                                String pathStrNew = FileUtils2.getTempImagePath(pathStr);
                                String imgName = FileUtils2.getImagePath(pathStr);
                                FileUtils2.copyFile(pathStrNew, imgName);

                                String pathStrNewEdit = FileUtils2.getTempImagePath(pathStr + "_edit");
                                String imgNameEdit = FileUtils2.getImagePath(pathStr + "_edit");
                                FileUtils2.copyFile(pathStrNewEdit, imgNameEdit);
                            }
                            FileUtils2.writeTextFile(jsonPath, res.toString());
                            RecentPathManager.INSTANCE.beans.clear();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // An interrupt during the pause skips the removal, the event and the
                        // recycle for this task; the loop still goes on.
                        Thread.sleep(100);
                        RecentPathManager.INSTANCE.removePath(lajiPath);
                        // The event carries the original filePath, while the removal used the
                        // stripped path.
                        CommonUtils.postEvent(new TextValue(bean.filePath));
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }.start();

    }
}
