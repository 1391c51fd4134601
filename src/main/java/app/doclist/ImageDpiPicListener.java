/*
 * Connects the picture grid to the activity: tapping a photo removes that entry from
 * selectedPhotos and redraws the whole grid, and the add tile starts photo picking.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageDpiActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;

/**
 * 图片列表点击
 */
public class ImageDpiPicListener implements FeedbackPicAdapter.PicListener {

    private final ImageDpiActivity activity;

    public ImageDpiPicListener(ImageDpiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick(int position) {
        activity.selectedPhotos.remove(position);
        activity.picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddClick() {
        activity.pickPhotos();
    }
}
