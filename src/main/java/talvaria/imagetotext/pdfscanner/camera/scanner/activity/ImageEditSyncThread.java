/*
 * Restores edit images for all pages of the paper activity. A page's sj copy is copied onto its
 * edit path when the sj file is accepted and the edit path derived from that edit path is not. An
 * empty message 0 then tells the handler the pass is finished.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/**
 * A thread handling IO operation for restoring images
 */
public class ImageEditSyncThread extends Thread {

	public final ImagePaperActivity activity;
	public final Handler handler;
	
	public ImageEditSyncThread(ImagePaperActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		for (int i = 0; i < activity.pages.size(); i++) {
			String path = FileUtils2.getEditPath(activity.pages.get(i).path);
			String sj = FileUtils2.getSjPath(path);
			if (FileUtils.isAcceptedFile(sj) && !FileUtils.isAcceptedFile(FileUtils2.getEditPath(path))) {
				FileUtils2.copyFile(FileUtils2.getSjPath(path), path);
			}
		}
		handler.sendEmptyMessage(0);
	}
	
}
