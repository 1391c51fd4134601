/*
 * A click handler shared by two image adapters, with type recording which constructor built it: 0
 * for the batch-edit adapter and 1 for the drag adapter. In the drag case, it acts only when the
 * adapter has a listener and the task bean's type is 2. It then drops the image's path from the
 * recent-path list, passes that single path to the paper recognizer and refreshes the image list.
 */
package app.imageops;

import android.view.View;

import app.camera.PaperRecognizer;
import app.camera.RecentPathManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne.ImageListOneDragListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskTypeBean;

import java.util.ArrayList;
import java.util.List;

public final class ItemRemoveClickListener implements View.OnClickListener {

    // Selects which adapter this listener was built for
    public final int type;
    /**
     * target and data are cast back by type in onClick, so each must be the kind the matching
     * constructor accepts.
     */
    public final Object target;
    public final Object data;
    public final TaskTypeBean bean;

    public ItemRemoveClickListener(BatchEditRecyclerViewAdapter target, TaskTypeBean bean, BatchImageBean item) {
        this.type = 0;
        this.target = target;
        this.bean = bean;
        this.data = item;
    }

    public ItemRemoveClickListener(DragRecyclerViewAdapter target, TaskTypeBean bean, ImageBean item) {
        this.type = 1;
        this.target = target;
        this.bean = bean;
        this.data = item;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                BatchEditRecyclerViewAdapter adapter = (BatchEditRecyclerViewAdapter) target;
                TaskTypeBean bean = this.bean;
                BatchImageBean image = (BatchImageBean) data;
                if (adapter.listener != null && bean != null && bean.type == 2) {
                    String path = image.path;
                }
                return;
            default:
                // Type 1 lands here, as does any other value except 0.
                DragRecyclerViewAdapter adapter1 = (DragRecyclerViewAdapter) target;
                bean = this.bean;
                ImageBean image1 = (ImageBean) data;
                DragRecyclerViewAdapter.DragListener listener1 = adapter1.listener;
                if (listener1 != null && bean != null && bean.type == 2) {
                    // The cast assumes the drag adapter's listener is an ImageListOneDragListener;
                    // any other implementation throws ClassCastException.
                    ImageListOneDragListener imageListListener = (ImageListOneDragListener) listener1;
                    String path = image1.path;
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(path);
                    List<TaskTypeBean> beans = RecentPathManager.INSTANCE.beans;
                    // findByPath yields a single bean, so at most one matching entry is removed,
                    // and the removal changes the list held by RecentPathManager.INSTANCE itself.
                    TaskTypeBean item = RecentPathManager.INSTANCE.findByPath(path);
                    if (item != null) {
                        beans.remove(item);
                    }
                    PaperRecognizer.instance.recognize(paths, false, null);
                    // Redraws every row of the activity's list adapter, not just the clicked one.
                    imageListListener.imageListOne.listAdapter.notifyDataSetChanged();
                }
        }
    }
}
