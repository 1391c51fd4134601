/*
 * Spaces items in a horizontal gallery by writing margins straight into each child's layout
 * params. The first item gets a leading inset, the last the same trailing inset, and the rest
 * spacing dp on each side. The inset is computed once, from screen width and item width, and
 * cached in startOffset.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    public int startOffset = 0; // 开头起始距离
    public int spacing = 10;   // 默认间距

    /**
     * Uses the system display density and rounds to nearest by adding 0.5 before truncating, so 10
     * dp at density 2.75 gives 28.
     */
    public final int dpToPx(int dp) {
        Resources r = Resources.getSystem();
        return (int) (
                dp * r.getDisplayMetrics().density + 0.5f);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        view.measure(0, 0);
        int measureWidth = dpToPx(120);
        if (view.getMeasuredWidth() > 0 && startOffset == 0) {
            measureWidth = view.getMeasuredWidth();
        }
        // Zero doubles as "not yet computed"; e.g. screen 1080 px and item 300 px give result 390
        // and startOffset 45.
        if (startOffset == 0) {
            WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int result = (width / 2) - measureWidth / 2;
            startOffset = result / 2 - measureWidth / 2;
        }
        int pos = parent.getChildAdapterPosition(view);
        int len = parent.getAdapter().getItemCount();
        int left;
        int right;
        if (pos == 0) {
            left = startOffset;
        } else {
            left = dpToPx(spacing);
        }
        if (pos == len - 1) {
            right = startOffset;
        } else {
            right = dpToPx(spacing);
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Vertical margins are a fixed 10 px, not dp, and the superclass leaves outRect empty, so
        // all spacing comes from these margins.
        params.setMargins(left, 10, right, 10);
        view.setLayoutParams(params);
        super.getItemOffsets(outRect, view, parent, state);
    }
}
