/*
 * Passes a choice from the share dialog, identified by a view id, to the matching activity action
 * on a set of image paths. The paths are the dialog's current selection when it returns one,
 * otherwise the list given at construction. Some choices first pass the activity's checkVipAccess,
 * and two test UserResultData.isVip directly and open the VIP dialog instead. savePath and
 * openListPath are passed through to the actions that take them.
 */
package app.permission;

import app.camera.ToastUtils;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.List;

public class ShareOptionListener implements DialogShare.ItemSelectListener {
   public final BaseActivity activity;
   public final List images;
   public final DialogShare share;
   public final String savePath;
   public final String openListPath;

   public ShareOptionListener(BaseActivity activity, List images, DialogShare share, String savePath, String openListPath) {
      this.activity = activity;
      this.images = images;
      this.share = share;
      this.savePath = savePath;
      this.openListPath = openListPath;
   }

   @Override
   public void onItemClick(int resId) {
      List paths = this.images;
      // A non-null selection replaces the constructor list even when it is empty. Only the R.id.iq
      // branch rejects an empty list.
      List<String> imagePaths = this.share.getSelectedPaths();
      if (imagePaths != null) {
         paths = imagePaths;
      }

      // Each id has its own if, not an else-if chain. A return inside a gated branch therefore
      // ends the method before any later test.
      if (resId == R.id.ik) {
         BaseActivity.openPdfPreview(this.activity, paths, false, this.savePath);
      }

      if (resId == R.id.ii) {
         if (!this.activity.checkVipAccess()) {
            return;
         }

         this.activity.shareImagesAsZipIfLarge(paths);
      }

      if (resId == R.id.ij) {
         this.activity.openLongImages(paths, false, this.savePath);
      }

      if (resId == R.id.io) {
         BaseActivity.startTextConvert(this.activity, paths, this.savePath);
      }

      if (resId == R.id.il) {
         // These two branches check VIP status directly and, if it fails, open the VIP dialog with
         // a null argument. The branches that use checkVipAccess leave that step to the activity.
         if (!UserResultData.isVip(this.activity)) {
            this.activity.showVipDialog(null);
            return;
         }

         this.activity.sharePdfList(paths);
      }

      if (resId == R.id.im) {
         if (!UserResultData.isVip(this.activity)) {
            this.activity.showVipDialog(null);
            return;
         }

         this.activity.createPdfPerImage(paths);
      }

      if (resId == R.id.ip) {
         // The path is handed over through the shared parameter map under "open_list_path", not as
         // an Intent extra. It must be stored before the activity starts.
         MainActivity.getParamMap(this.activity).put("open_list_path", this.openListPath);
         this.activity.startActivity(new Intent(this.activity, ImageWordOneActivity.class));
      }

      if (resId == R.id.iq) {
         if (!this.activity.checkVipAccess()) {
            return;
         }

         // An empty selection shows a fixed hint toast and stops before anything is zipped.
         if (paths.size() == 0) {
            ToastUtils.showLongToast(this.activity, "请选择需要分享的图片");
            return;
         }

         this.activity.zipAndShareImages(paths);
      }

      if (resId == R.id.ib) {
         if (!this.activity.checkVipAccess()) {
            return;
         }

         // The documents directory is created if it is missing. The merged PDF is then placed
         // there under the default file name plus ".pdf".
         String dirPath = CommonUtils.getDocumentsDirectory();
         if (!FileExistence.exists2(dirPath)) {
            (new File(dirPath)).mkdirs();
         }

         String outputPath = dirPath + File.separator + CommonUtils.defaultFileName() + ".pdf";
         BaseActivity.startMergePdf(this.activity, paths, outputPath);
      }

      // Saving as PDF and opening the VIP page go through no VIP check.
      if (resId == R.id.e3) {
         BaseActivity.saveImagesAsPdf(this.activity, paths);
      }

      if (resId == R.id.i6) {
         this.activity.openVipPage();
      }

   }
}
