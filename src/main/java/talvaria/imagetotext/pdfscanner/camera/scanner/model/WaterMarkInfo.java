package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * The watermark chosen for a PDF: text, colour, opacity and size.
 */
public class WaterMarkInfo {
    public String waterTxt;
    public int waterColor;
    public float waterAlpha;
    public float waterSize;

    public WaterMarkInfo(String waterTxt, int waterColor, float waterAlpha, float waterSize) {
        this.waterTxt = waterTxt;
        this.waterColor = waterColor;
        this.waterAlpha = waterAlpha;
        this.waterSize = waterSize;
    }
}
