/*
 * Builds filter thumbnails for one page in the background. It decodes the page image into the
 * activity's defaultBitmap and displayBitmap and scales a copy down to at most 300 px wide. It
 * posts that copy, then five SmartCropper filter results of it, to the handler, each tagged in
 * what with the filter's resource id. A final empty message with what -1 marks the end.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import config2.ScanQualityConfig;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.auto.crop.SmartCropper;
import com.jiujin.shijuan.cuoti.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/**
 * A thread building the filter previews of a page
 */
public class FilterPreviewThread2 extends Thread {
	public final ImagePaperActivity paperActivity;
	public final ImagePaperActivity.ImageItem item;
	public final Handler handler;


    @Override
	public void run() {
		
		ImagePaperActivity act = paperActivity;
		String path = item.path;

        int size = paperActivity.pages.size();
        int previewQuality = ScanQualityConfig.previewQuality;
        // The full decode, limited by 2448 in decodeSampledBitmap, is stored on the activity from
        // this worker thread, before any message is sent.
        act.defaultBitmap = FileUtils2.decodeSampledBitmap(path, 2448);

		act.displayBitmap = act.defaultBitmap;
		Bitmap preview = act.displayBitmap;
		// A failed decode returns before any message, so the handler never gets the -1 end marker.
		if (preview == null) return;
		float w = preview.getWidth();
		int maxWidth = 300;
		// previews are scaled down to at most 300 px wide
		if (w > maxWidth){
			// Example: a 1224 px wide image gives 300 / 1224 ≈ 0.245, so a 1632 px height becomes
			// about 400 px.
			float sampleRate = maxWidth / w;
			preview = FileUtils2.scaleBitmap(preview, maxWidth, (int)(preview.getHeight() *  sampleRate));

		}

		Message message = new Message();
		message.what = R.id.mo;
		message.obj = preview;
		handler.sendMessage(message);

		// Every filter below starts from the same scaled preview, not from the full-size bitmap.
		Bitmap originBitmap = preview;
		
		Bitmap bitmap;
		
		bitmap = SmartCropper.zengliang(originBitmap);
		message = new Message();
		message.what = R.id.mx;
		message.obj = bitmap;
		handler.sendMessage(message);
		
		bitmap = SmartCropper.zengqiang(originBitmap);
		message = new Message();
		message.what = R.id.my;
		message.obj = bitmap;
		handler.sendMessage(message);
		
		bitmap = SmartCropper.huidu(originBitmap);
		message = new Message();
		message.what = R.id.ml;

		message.obj = bitmap;
		handler.sendMessage(message);
		
		bitmap = SmartCropper.heibai(originBitmap);
		message = new Message();
		message.what = R.id.mk;
		message.obj = bitmap;
		handler.sendMessage(message);
		
		bitmap = SmartCropper.shengmo(originBitmap);
		message = new Message();
		message.what = R.id.mr;
		message.obj = bitmap;
		handler.sendMessage(message);
		
		// what -1 signals that all six previews have been posted.
		handler.sendEmptyMessage(-1);

	}

	public FilterPreviewThread2(ImagePaperActivity paperActivity, ImagePaperActivity.ImageItem item, Handler handler) {
		this.paperActivity = paperActivity;
		this.item = item;
		this.handler = handler;

	}
}
