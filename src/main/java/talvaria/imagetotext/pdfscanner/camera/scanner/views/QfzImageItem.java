/*
 * An image item with close and resize handles, used for seal images. Edit mode shows both handles
 * and clears the clip path; when not editing, a non-null path clips everything the frame draws.
 * Unlike PintuImageItem, it has no border, tag check or bitmap field.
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

public class QfzImageItem extends FrameLayout {

    public ImageView imageView;
    public ImageView imageClose;
    public ImageView imageResize;
    public boolean editMode;
    /**
     * Clip shape used by dispatchDraw. Null means the item draws unclipped.
     */
    public Path path;

    public QfzImageItem(Context context) {
        super(context);
        initViews();
    }

    public QfzImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.gd, this);
        imageView = (ImageView) findViewById(R.id.tw);
        imageClose = (ImageView) findViewById(R.id.tq);
        imageResize = (ImageView) findViewById(R.id.tr);
        findViewById(R.id.tp);
    }

    public void dispatchDraw(Canvas canvas) {
        if (path != null) {
            canvas.save();
            // The clip is confined by save and restore, so it affects only this item's children.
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
        this.editMode = editMode;

        imageClose.setVisibility(editMode? VISIBLE : GONE);
        imageResize.setVisibility(editMode? VISIBLE : GONE);

        // Entering edit mode drops the clip so the full image shows. Leaving edit mode keeps path
        // null until it is set again.
        if(this.editMode) {
            path = null;
            this.invalidate();
        }
    }

    /**
     * Only the ImageView holds the bitmap; this class keeps no reference to it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

}
