/*
 * Supplies the guide banner's page holders: each call returns a new BannerBeanEntry built with 1,
 * and the activity given to the constructor is not kept.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GuideActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.BannerBeanEntry;

import banner.BannerHolderCreator;
import banner.BannerViewHolder;

/**
 * 引导图生成
 */
public class GuideBannerFactory implements BannerHolderCreator {

    public GuideBannerFactory(GuideActivity activity) {
    }

    @Override
    public BannerViewHolder createViewHolder() {
        return new BannerBeanEntry(1);
    }
}
