package editor;

import android.graphics.Bitmap;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckBean;

/**
 * A checked homework page as WorkCheckView draws it: the bitmap, its size, the checked items and
 * the zoom state.
 */
public class WorkCheckWrapData {
    public List<WorkCheckBean> items;
    public Bitmap bitmap;
    public double heightRatio;
    public double originWidth;
    public double originHeight;
    public double scale = 1;
    public Offset offset = new Offset(0, 0);
}
