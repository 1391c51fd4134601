/*
 * Carries one image's name, path and index, plus selection, rotation and last-modified values that
 * callers fill in after construction.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

public class ImageBean {
    public String name;
    public String path;
    public String index;
    public boolean isSelect;
    public int rotate;
    public long lastModified;

    public ImageBean(String name, String path, String index) {
        this.name = name;
        this.path = path;
        this.index = index;
    }

    /**
     * Shows only the path.
     */
    @Override
    public String toString() {
        return "ImageBean{" +
                "path='" + path + '\'' +
                '}';
    }

    /**
     * Leaves index null, and rotate and lastModified 0.
     */
    public ImageBean(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
