package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * One row of a popup menu: its text and an optional icon (0 for none).
 */
public class DialogBean {
    public String title;
    public int res;

    public DialogBean(String title, int res) {
        this.title = title;
        this.res = res;
    }
}
