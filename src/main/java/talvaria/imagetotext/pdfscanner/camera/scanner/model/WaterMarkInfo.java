package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * The watermark chosen for a PDF: text, colour, size and opacity.
 */
public class WaterMarkInfo {
    public String waterTxt;
    public int waterColor;
    public float waterAlpha;
    public float waterSize;

    public WaterMarkInfo(String waterTxt, int waterColor, float waterSize, float waterAlpha) {
        this.waterTxt = waterTxt;
        this.waterColor = waterColor;
        this.waterSize = waterSize;
        this.waterAlpha = waterAlpha;
    }
}
