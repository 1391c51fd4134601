package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/**
 * A recently captured image and the kind of page it was recognised as (2: exam paper).
 */
public class TaskTypeBean {
    public String path;
    public int type;

    public TaskTypeBean(String path) {
        this.path = path;
    }
}
