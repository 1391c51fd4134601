/*
 * Each file in the list that has a fileUrl gets a temp path, which is stored both on the file and
 * in the shared localPaths list. A progress dialog advances once per file, whether or not the file
 * has a URL. At the end, the dialog is closed on the UI thread, and the event's own file list
 * decides where the downloaded paths go. If no path was collected, nothing happens after the
 * dialog closes.
 */
package app.permission;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScannerApplication;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressDialogHelper;

import com.prilaria.cam.scanner.WxBean;
import com.prilaria.cam.scanner.WxEvent;
import com.yalantis.ucrop.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Downloads each file that has a URL to the temp directory on this thread. It then routes the
 * result on the UI thread by the extension of the first file that has a URL.
 */
public class WxFileDownloadThread extends Thread {
   public final MainActivity activity;
   public final List files;
   public final List localPaths;
   public final ProgressDialogHelper callback;
   public final WxEvent wxEvent;

   public WxFileDownloadThread(MainActivity activity, List files, List localPaths, ProgressDialogHelper callback, WxEvent wxEvent) {
      this.activity = activity;
      this.files = files;
      this.localPaths = localPaths;
      this.callback = callback;
      this.wxEvent = wxEvent;
   }

   /**
    * Keeps only the last name segment and also treats backslashes as separators. For example,
    * "dir\\sub/scan.png" becomes "dir/sub/scan.png" and then "scan.png". Null stays null.
    */
   private static String lastSegment(String name) {
      if (name == null) {
         return null;
      }
      return new File(name.replace('\\', '/')).getName();
   }

   @Override
   public void run() {
      // A one-element array, so that the UI-thread runnables share one counter. They all run on
      // the main thread, so they never increment it at the same time.
      final int[] done = new int[]{0};

      for (WxBean.WxFile file : (List<WxBean.WxFile>) this.files) {
         if (file.fileUrl != null) {
            String localPath = FileUtils2.getTempDirPath(lastSegment(file.name));
            BaiduOcrUtils.downloadFile(file.fileUrl, localPath);
            // The same local path goes onto the WxFile and into localPaths. localPaths is the list
            // that is routed later.
            file.savePath = localPath;
            this.localPaths.add(localPath);
         }

         // Posted once for every file, including files without a URL. For example, with three
         // files the dialog shows 1/3, 2/3, then 3/3.
         this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               ++done[0];
               WxFileDownloadThread.this.callback.updateProgress(done[0], WxFileDownloadThread.this.files.size());
            }
         });
      }

      // Posted from the same thread after all the progress runnables, so it runs after the last
      // update.
      this.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            WxFileDownloadThread.this.callback.dismiss();
            MainActivity mainActivity = WxFileDownloadThread.this.activity;
            WxEvent event = WxFileDownloadThread.this.wxEvent;
            List paths = WxFileDownloadThread.this.localPaths;
            // If no path was collected, the dialog simply closes and nothing else happens.
            if (!paths.isEmpty()) {
               // The URL is looked up in event.wxBean.files, not in this.files.
               List<WxBean.WxFile> wxFiles = event.wxBean.files;
               String fileUrl = null;
               for (WxBean.WxFile wxFile : wxFiles) {
                  if (wxFile.fileUrl != null) {
                     fileUrl = wxFile.fileUrl;
                     break;
                  }
               }
               // Extension of the first file that has a URL, without any query string
               String ext = fileUrl.substring(fileUrl.lastIndexOf('.') + 1);
               if (ext.contains("?")) {
                  ext = ext.split("\\?")[0];
               }

               // The comparison is case-sensitive, so only lowercase jpg, png and webp take the
               // image route. "JPG" goes to the document route.
               if (ext.equals("jpg") || ext.equals("png") || ext.equals("webp")) {
                  ProgressDialogHelper dialog = new ProgressDialogHelper();
                  dialog.show2(mainActivity);
                  (new ImageSaveThread(mainActivity, paths, dialog)).start();
               } else {
                  Intent intent = new Intent(mainActivity, PdfSelectInterfaceActivity.class);
                  int appType;
                  // doc, ppt and xls map to app types 6, 8 and 7. Any other extension, including
                  // pdf or docx, keeps the application's current app_type.
                  switch (ext) {
                     case "doc":
                        appType = 6;
                        break;
                     case "ppt":
                        appType = 8;
                        break;
                     case "xls":
                        appType = 7;
                        break;
                     default:
                        appType = ScannerApplication.app_type;
                  }

                  intent.putExtra("app_type", appType);
                  intent.putExtra("is_wx", true);
                  // This cast succeeds only if the list object implements Serializable. Otherwise
                  // it throws ClassCastException on the UI thread.
                  intent.putExtra("showList", (Serializable) event.wxBean.files);
                  intent.putExtra("title", mainActivity.getString(R.string.wx_files));
                  intent.putExtra("ext", ext);
                  mainActivity.startActivity(intent);
               }
            }

         }
      });
   }
}
