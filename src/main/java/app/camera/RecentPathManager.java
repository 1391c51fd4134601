/*
 * Keeps one shared list of TaskTypeBean records, one per path, through the static INSTANCE.
 * addPath strips the edit suffix with FileUtils2 before storing and skips paths already present.
 * findByPath and removePath compare the given text exactly, so callers removing an entry must pass
 * the stripped form.
 */
package app.camera;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.ArrayList;
import java.util.List;

public class RecentPathManager {
    public List<TaskTypeBean> beans = new ArrayList<>();
    public static final RecentPathManager INSTANCE = new RecentPathManager();

    public void addPath(String path) {
        path = FileUtils2.stripEditSuffix(path);
        List<TaskTypeBean> beans = this.beans;

        if (beans == null){
            beans = new ArrayList<>();
        }

        TaskTypeBean b = findByPath(path);
        if (b == null) {
            b = new TaskTypeBean(path);
            beans.add(b);
        }
    }

    public TaskTypeBean findByPath(String path) {
        for (TaskTypeBean b : beans) {
            if (b.path.equals(path)) {
                return b;
            }
        }

        return null;
    }

    public void removePath(String path){
        List<TaskTypeBean> beans = this.beans;

        TaskTypeBean b = findByPath(path);
        if (b != null) {
            beans.remove(b);
        }
    }
}
