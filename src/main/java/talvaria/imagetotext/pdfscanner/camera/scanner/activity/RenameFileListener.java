/*
 * Handles confirm on the rename dialog in ImageViewActivity. It builds the new name from the first
 * input plus a fixed suffix, in the same parent folder. It rejects an empty input or a name
 * already taken by another entry. Otherwise it moves the file or folder and updates the viewer:
 * the adapter's path list gets oldPath swapped for newPath, and the pager is rebuilt on the same
 * page. The toasts pick folder or file wording depending on whether file is a directory.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import app.cloudsync.SyncManager;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class RenameFileListener implements DialogInputMore.OnInputConfirmListener {

    public final ImageViewActivity imageActivity;
    public final String suffix;
    public final String oldPath;
    public final File file;
    public final DialogInputMore dialog;


    public RenameFileListener(ImageViewActivity imageActivity, String suffix, String oldPath, File file, DialogInputMore dialog) {
        this.imageActivity = imageActivity;
        this.suffix = suffix;
        this.oldPath = oldPath;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> values) {
        // For example, input "scan1" with suffix ".jpg" and oldPath "/a/b/old.jpg" gives newPath
        // "/a/b/scan1.jpg".
        String newValue = values.get(0) + suffix;
        String paren = FileUtils2.getParentDirPath(oldPath);
        String newPath = paren + "/" + newValue;
        // The typed text must not be empty, whatever the suffix is.
        if (values.get(0).equals("")) {
            int hintResId = file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name;
            Toast.makeText(imageActivity, hintResId, Toast.LENGTH_SHORT).show();
            return;
        }
        // The name clash is ignored when newPath equals oldPath, so confirming the unchanged name
        // passes, moves nothing and shows only the success toast.
        if (FileUtils2.containsFileName(paren, newValue) && !newPath.equals(oldPath)) {
            int toastResId = file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists;
            Toast.makeText(imageActivity, toastResId, Toast.LENGTH_SHORT).show();
            return;
        }
        // 如果新目录和老目录不相同 则移动文件夹
        if (!newPath.equals(oldPath)) {
            // The old path is passed to synRemove first, while it still names the existing entry.
            SyncManager.synRemove(imageActivity, oldPath);
            FileUtils2.moveFileOrDir(oldPath, newPath);
        }
        Toast.makeText(imageActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();

        // The dialog closes only here; the rejected cases above return with it still open so the
        // user can retype.
        dialog.dismiss();

        imageActivity.currentImagePath = newPath;

        List<String> paths = imageActivity.pagerAdapter.imagePaths;
        for (int i=0;i<paths.size();i++) {
            if (paths.get(i).equals(oldPath)) {
                paths.set(i, newPath);
            }
        }
        int page = imageActivity.viewPager.getCurrentItem();
        // Keeps the page index read just before, rebuilds the adapter over the edited list and
        // calls onPageSelected directly, as in DeleteImageListener.
        imageActivity.pagerAdapter = imageActivity.new ImagePagerAdapter(paths);
        imageActivity.viewPager.setAdapter(imageActivity.pagerAdapter);
        imageActivity.viewPager.setCurrentItem(page);
        imageActivity.pageChangeListener.onPageSelected(page);
    }
}
