/*
 * Handles taps in FeedbackActivity's picture grid. Tapping a photo removes it from selectedPhotos
 * by position and redraws the adapter, and the add tile opens the album.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;

public class FeedbackPicListener implements FeedbackPicAdapter.PicListener {
    private final FeedbackActivity activity;

    public FeedbackPicListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick(int position) {
        // position must be a valid index into selectedPhotos, or remove throws.
        activity.selectedPhotos.remove(position);
        activity.picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddClick() {
        int i = FeedbackActivity.REQUEST_CODE_ADD_PHOTO;
        activity.openAlbum();
    }
}
