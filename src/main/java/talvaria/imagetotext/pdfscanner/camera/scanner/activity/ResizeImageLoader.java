package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.ResizeImageView;

import java.io.File;

/**
 * Loads a page image into the resize view and applies the page size and scale
 */
public class ResizeImageLoader implements Runnable {

	public final ImageResizeActivity.PageInfo item;
	public final ResizeImageView view;
	
	public ResizeImageLoader(ImageResizeActivity.PageAdapter adapter, ImageResizeActivity.PageInfo item, ResizeImageView view) {
		this.item = item;
		this.view = view;
	}

	@Override
	public void run() {
		String path = item.path;
		// An edited copy stored beside the page as path plus "_edit" is shown in place of the
		// original image.
		if (new File(item.path + "_edit").exists()) path = item.path + "_edit";
		view.setImage(path);
		view.imageWidth = item.width;
		view.imageHeight = item.height;
		view.scale = item.scale;
		// Page size and scale are set before updateLayout so the view is sized with the new values.
		view.updateLayout();
	}

}
