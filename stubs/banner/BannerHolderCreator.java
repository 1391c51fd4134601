// Stand-in for MZBanner's MZHolderCreator (kept in the package the code names): makes a new holder for each banner page.
package banner;

public interface BannerHolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
