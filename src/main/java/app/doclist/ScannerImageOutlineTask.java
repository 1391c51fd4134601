/*
 * Rounds avatarView with a RoundRectOutline of radius half its width, so a 120 px square gets
 * radius 60 and becomes a circle. It must run after layout, when getWidth is non-zero.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageFourLayout;

// 将视图裁剪为圆形轮廓
public class ScannerImageOutlineTask implements Runnable {
    public final DocListV4Activity activity;

    public ScannerImageOutlineTask(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.avatarView.setClipToOutline(true);
        activity.avatarView.setOutlineProvider(new ScannerImageFourLayout.RoundRectOutline(activity.avatarView.getWidth() / 2));
    }
}
