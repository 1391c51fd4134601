package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.graphics.Bitmap;

/**
 * A wrong answer found by the homework check: its item index, its label number and the crop of
 * the item, cut on first display.
 */
public class WorkCheckErrorBean {
    public int index;
    public String name;
    public Bitmap errorImg;

    public WorkCheckErrorBean(int index, String name, Bitmap errorImg) {
        this.index = index;
        this.name = name;
        this.errorImg = errorImg;
    }
}
