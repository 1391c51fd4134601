/*
 * Holds an annotation page view and a page model, and gives the model to the view when run. Its
 * code matches the setter runnable; only the constructor's owner type differs.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

public class AnnotPageModelTask implements Runnable {
    public final AnnotPageView pageView;
    public final AnnotPageView.PageModel pageModel;

    public AnnotPageModelTask(ImageAnnotActivity2.AnnotActivity2Callback owner, AnnotPageView annotPageView, AnnotPageView.PageModel pageModel) {
        this.pageView = annotPageView;
        this.pageModel = pageModel;
    }

    @Override
    public void run() {
        // Applies the model captured at construction, so a model built later will not reach the
        // view through this runnable.
        this.pageView.setModel(this.pageModel);
    }
}
