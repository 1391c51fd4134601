/*
 * Supplies banner view holders. The activity passed in is ignored, and each createViewHolder call
 * returns a new BannerBeanEntry built with 0.
 */
package app.doclist;

import banner.BannerHolderCreator;
import banner.BannerViewHolder;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.BannerBeanEntry;

public class HomeViewFactory implements BannerHolderCreator {
    public HomeViewFactory(DocListV2Activity activity) {
        
    }

    @Override
    public BannerViewHolder createViewHolder() {
        return new BannerBeanEntry(0);
    }
}
