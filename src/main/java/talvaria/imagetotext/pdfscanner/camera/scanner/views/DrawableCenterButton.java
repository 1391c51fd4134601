package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Centres the compound drawable and the text together as one block.
 */
public class DrawableCenterButton extends AppCompatButton {

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Padding is reset on every draw, so padding set elsewhere is overwritten.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // use the left drawable, or the right one if there is no left drawable
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable == null) {
                leftDrawable = drawables[2];
            }
            // compute the width of the text in the button
            float textWidth = getPaint().measureText(getText().toString());

            // compute the total width of both the drawable and the text
            float drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = leftDrawable.getIntrinsicWidth();
            // E.g. width 300, text 100, drawable 24, gap 8 give a body of 132. The right padding
            // of 168 shrinks the content to the body, and the canvas shifts 84 to centre it.
            float bodyWidth = textWidth + drawableWidth + drawablePadding;

            // set the right padding to the complete width minus the width of the
            // components
            setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);

            // translate the canvas by half the free width to center the content
            canvas.translate((getWidth() - bodyWidth) / 2f, 0);
        }

        // let the button do the rest of drawing
        super.onDraw(canvas);
    }
}
