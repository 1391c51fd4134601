package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * The status part of a backend reply: code 200 is success, message says why not.
 */
public class BaseApiStatusBean {
    public int code;
    public String message;
}
