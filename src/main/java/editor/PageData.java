package editor;

import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;

/**
 * One OCR page shown by CustomPaintView: the image, its recognised lines and the zoom state.
 */
public class PageData {
    public ResultData resultData;
    public Bitmap bitmap;
    public double aspectRatio;
    public int width;
    public int height;
    public double scale = 1;
    public Offset offset = new Offset(0, 0);
}
