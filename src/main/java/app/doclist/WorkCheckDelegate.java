package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivityOld;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.WorkCheckView;

/**
 * Ties WorkCheckActivityOld to the item clicks of its WorkCheckView.
 */
public class WorkCheckDelegate {
    public final WorkCheckActivityOld activity;

    public WorkCheckDelegate(WorkCheckActivityOld activity) {
        this.activity = activity;
    }

    public static class ItemClickHandler implements WorkCheckView.OnItemClickListener {
        public final WorkCheckDelegate owner;

        public ItemClickHandler(WorkCheckDelegate owner) {
            this.owner = owner;
        }
    }
}
