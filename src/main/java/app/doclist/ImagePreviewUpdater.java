/*
 * Puts originalBitmap into taskImage and then calls ImageTransPreviewActivity.startTranslation, so
 * the source image is on screen before translation begins. It must run on the UI thread because it
 * touches a view.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

/**
 * 图片翻译前的预览更新 Runnable。
 * 将原始图片显示到 ImageView，然后调用 startTranslation。
 */
public class ImagePreviewUpdater implements Runnable {

    private final ImageTransPreviewActivity activity;

    public ImagePreviewUpdater(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.taskImage.setImageBitmap(activity.originalBitmap);
        ImageTransPreviewActivity.startTranslation(activity);
    }
}
