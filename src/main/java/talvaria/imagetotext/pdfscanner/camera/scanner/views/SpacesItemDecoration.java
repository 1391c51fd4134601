/*
 * Adds fixed pixel spacing around RecyclerView items: every item gets bottom, left and right
 * space, and only the item at position 0 gets top space. Between two items the gap is therefore
 * bottomSpace, not top plus bottom.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**上下左右间距*/
    public int topSpace, bottomSpace , leftSpace, rightSpace;

    /**
     * 间距一样
     * @param space
     */
    public SpacesItemDecoration(int space) {
        this.topSpace = space;
        this.bottomSpace = space;
        this.leftSpace = space;
        this.rightSpace = space;
    }

    /**
     * 上间距， 下间距， 左右间距
     * @param topSpace
     * @param bottomSpace
     * @param leftAndright
     */
    public SpacesItemDecoration(int topSpace, int bottomSpace, int leftAndright) {
        // Left and right share one value, while top and bottom can differ.
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.leftSpace = leftAndright;
        this.rightSpace = leftAndright;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpace;
        outRect.left = leftSpace;
        outRect.right = rightSpace;
        if (parent.getChildPosition(view) == 0) {
            outRect.top = topSpace;
        }
    }
}
