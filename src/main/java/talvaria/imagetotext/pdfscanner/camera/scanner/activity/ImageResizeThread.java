/*
 * Renders each page of the resize activity into a page-sized JPEG. Pages without a positive width
 * and height are skipped. Each other page gets a white canvas of its size times 5.9, onto which
 * the source image is fitted, multiplied by the page's scale and centred. The result is saved at
 * quality 100 to the page's temp path, and message 0 reports that all pages are done.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/**
 * Draws each page image, fitted and scaled, centered on a white canvas of the page size and saves it
 */
public class ImageResizeThread extends Thread {
	public final ImageResizeActivity activity;
	public final Handler handler;
	
	public ImageResizeThread(ImageResizeActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		for (ImageResizeActivity.PageInfo item : activity.pages) {
			if (item.width <= 0 || item.height <= 0) continue;
			// Example: a page 100 wide becomes a canvas 590 px wide.
			int width = (int) (item.width * 5.9F);
			int height = (int) (item.height * 5.9F);
	    	String fname = item.path;
	    	String destPath = FileUtils2.getTempPath(fname);
	    	Bitmap src = BitmapFactory.decodeFile(fname);
			float scale = item.scale;
			Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			float srcWidth = src.getWidth();
			float srcHeight = src.getHeight();
			float dWidth;
			float dHeight;
			
			// When the canvas is proportionally narrower than the source, width limits the fit;
			// otherwise height does. Example: a 590x590 canvas and a 1000x500 source give 1 < 2,
			// so the ratio is 0.59 and the image is drawn at 590x295.
			if ((float) width / (float) height < srcWidth / srcHeight) {
				float ratio = width / srcWidth;
				dWidth = srcWidth * ratio;
				dHeight = srcHeight * ratio;
			} else {
				float ratio = height / srcHeight;
				dWidth = srcWidth * ratio;
				dHeight = srcHeight * ratio;
			}
			dWidth = dWidth * scale;
			dHeight = dHeight * scale;
			// width / 2 and height / 2 are integer divisions. A scale above 1 makes left and top
			// negative, so the drawn image is cropped at the canvas edges.
			float left = width / 2 - dWidth / 2;
			float top = height / 2 - dHeight / 2;
			
			Rect r1 = new Rect(0, 0, src.getWidth(), src.getHeight());
			Rect r2 = new Rect((int) left, (int) top, (int)(left + dWidth), (int) (top + dHeight));
			Canvas canvas = new Canvas(dest);
			canvas.drawColor(0xFFFFFFFF);
			canvas.drawBitmap(src, r1, r2, new Paint());
			FileUtils2.saveBitmapJpeg(dest, destPath, 100);
		}
		handler.sendEmptyMessage(0);
	}
}
