/*
 * A framed image item with close and resize handles and a border, used as a collage piece or as an
 * annotation item. Edit mode shows the handles and border and drops any clip path. Outside edit
 * mode, a non-null path clips everything the frame draws. An item tagged with an
 * AnnotPageView.ItemTag whose isQfz is set never shows the resize handle.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jiujin.shijuan.cuoti.R;

public class PintuImageItem extends FrameLayout {

    public ImageView imageView;
    public ImageView imageClose;
    public ImageView imageResize;
    public View border;
    public boolean editMode;
    public int touchMode;
    /**
     * Clip shape applied in dispatchDraw. Null means the item draws unclipped.
     */
    public Path path;
    /**
     * Holds the last bitmap given to setImageBitmap, in addition to the ImageView holding it.
     */
    public Bitmap bitmap;

    public PintuImageItem(Context context) {
        super(context);
        initViews();
    }

    public PintuImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The lookups below only work after the layout has been inflated into this frame.
     */
    public final void initViews() {
        View.inflate(getContext(), R.layout.g9, this);
        imageView = (ImageView) findViewById(R.id.tw);
        imageClose = (ImageView) findViewById(R.id.tq);
        imageResize = (ImageView) findViewById(R.id.tr);
        border = findViewById(R.id.tp);
    }

    public void dispatchDraw(Canvas canvas) {
        if (path != null) {
            // Save and restore limit the clip to this item's children, leaving the parent's canvas
            // unclipped afterwards.
            canvas.save();
            canvas.clipPath(path);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else{
            super.dispatchDraw(canvas);
        }
    }


    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        try {
            // Annotation items carry an AnnotPageView.ItemTag; collage items carry their image
            // path, which has no seal flag.
            AnnotPageView.ItemTag tag = this.getTag() instanceof AnnotPageView.ItemTag ? (AnnotPageView.ItemTag) this.getTag() : null;

            this.editMode = editMode;

            imageClose.setVisibility(editMode? VISIBLE : GONE);
            imageResize.setVisibility(editMode? VISIBLE : GONE);
            border.setVisibility((editMode)? VISIBLE : GONE);

            // 不启用拉伸大小功能
            if(tag != null && tag.isQfz) {
                imageResize.setVisibility(GONE);
            }

            // Entering edit mode clears the clip so the whole image shows with its handles.
            // Leaving edit mode does not restore it; clipping returns only when path is set again.
            if(this.editMode) {
                path = null;
                this.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public String toString() {
        // The lock state is always printed as false.
        return "PintuImageItem{" +
                "imageView=" + imageView +
                ", imageClose=" + imageClose +
                ", imageResize=" + imageResize +
                ", border=" + border +
                ", editMode=" + editMode +
                ", touchMode=" + touchMode +
                ", mPath=" + path +
                ", bitmap=" + bitmap +
                ", isLockd=" + false +
                '}';
    }
}
