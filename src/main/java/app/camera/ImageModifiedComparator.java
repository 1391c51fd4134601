/*
 * Sorts ImageBean entries newest first by lastModified: a later time compares as smaller, so with
 * times 200 and 100 the 200 entry comes first.
 */
package app.camera;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 相册图片按照最后修改时间倒序排序
 */
public class ImageModifiedComparator implements Comparator {
	public Collator collator = null;

	public int compare(Object arg0, Object arg1) {
		int result;

		if (null == collator) {
			collator = Collator.getInstance(Locale.CHINA);
		}

		ImageBean file1 = (ImageBean) arg0;
		ImageBean file2 = (ImageBean) arg1;
		result = Long.compare(file2.lastModified, file1.lastModified);
		return result;
	}

}
