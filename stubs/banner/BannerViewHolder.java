// Stand-in for MZBanner's MZViewHolder (kept in the package the code names): makes one banner page's view and binds that page's data to it.
package banner;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
