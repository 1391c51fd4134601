/*
 * Carries one batch image: its name, file path and index as strings, plus selection, filter mode
 * and rotation values that callers set after construction.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

public class BatchImageBean {
    public String name;
    public String path;
    public String index;
    public boolean isSelect;
    public int filterMode;
    public int rotate;

    public BatchImageBean(String name, String path, String index) {
        this.name = name;
        this.path = path;
        this.index = index;
    }

    /**
     * Prints only the path, under the label ImageBean.
     */
    @Override
    public String toString() {
        return "ImageBean{" +
                "path='" + path + '\'' +
                '}';
    }

    public BatchImageBean(String name, String path, String index, boolean isSelect) {
        this.name = name;
        this.path = path;
        this.index = index;
        this.isSelect = isSelect;
    }

    /**
     * Leaves index null, isSelect false, and filterMode and rotate 0.
     */
    public BatchImageBean(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
