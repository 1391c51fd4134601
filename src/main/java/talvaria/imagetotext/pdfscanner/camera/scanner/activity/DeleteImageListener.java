/*
 * Deletes the current image's file once the user confirms a check dialog. It then drops that path
 * from the viewer's adapter list and rebuilds the pager over the images that are left. It reads
 * and replaces fields on ImageViewActivity directly, so it runs on the thread that owns the
 * ViewPager.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.obmeren.publicklib.dialog.DialogCheck;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.List;

public class DeleteImageListener implements DialogCheck.CheckListener {

    public final ImageViewActivity imageActivity;
    public final String imagePath;

    public DeleteImageListener(ImageViewActivity imageActivity, String imagePath) {
        this.imageActivity = imageActivity;
        this.imagePath = imagePath;
    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onDone() {
        // The page to land on is taken before the delete: one step back, or page 0 when already
        // first. For example, deleting page 3 shows page 2 afterwards.
        int page = imageActivity.viewPager.getCurrentItem();
        if (page > 0) {
            page--;
        }
        FileUtils2.deleteFile(imagePath);
        List<String> paths = imageActivity.pagerAdapter.imagePaths;
        for (int i=0;i<paths.size();i++) {
            if (paths.get(i).equals(imagePath)) {
                paths.remove(i);
            }
        }
        if (paths.size() == 0) {
            imageActivity.finish();
        }
        // A new adapter is built over the same, now shorter, list, and onPageSelected is called
        // directly so the activity's page listener runs for the new position.
        imageActivity.pagerAdapter = imageActivity.new ImagePagerAdapter(paths);
        imageActivity.viewPager.setAdapter(imageActivity.pagerAdapter);
        imageActivity.viewPager.setCurrentItem(page);
        imageActivity.pageChangeListener.onPageSelected(page);
    }
}
