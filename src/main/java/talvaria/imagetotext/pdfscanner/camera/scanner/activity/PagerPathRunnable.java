/*
 * Records the item's image path in the pager's images array at the page that is current when this
 * runs.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.HackyViewPager;

public class PagerPathRunnable implements Runnable {
    public final ImageListActivity activity;
    public final ImageListActivity.ImageItem item;

    public PagerPathRunnable(ImageListActivity activity, ImageListActivity.ImageItem imageItem) {
        this.activity = activity;
        this.item = imageItem;
    }

    @Override
    public void run() {
        HackyViewPager hackyViewPager = this.activity.imagePager;
        // The index is read when the runnable executes, not when it was posted, so the path lands
        // on whichever page is current at that moment.
        int currentItem = hackyViewPager.getCurrentItem();
        String path = this.item.imagePath;
        hackyViewPager.images[currentItem] = path;
    }
}
