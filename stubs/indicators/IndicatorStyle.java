// Stand-in for one of AVLoadingIndicatorView's indicators (its com.wang.avi.indicators, kept in the package the code names): eight dots round a circle, each swelling and brightening in turn.
package indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.wang.avi.Indicator;

public class IndicatorStyle extends Indicator {
    private static final int DOTS = 8;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float dot = size / 10f;
        float ring = size / 2f - dot;
        int alpha = paint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            // 1 for the dot the sweep is on, fading to 0 over the dots behind it
            float lit = 1f - ((progress * DOTS - i + DOTS) % DOTS) / DOTS;
            double angle = 2 * Math.PI * i / DOTS;
            paint.setAlpha(Math.round(alpha * (0.3f + 0.7f * lit)));
            canvas.drawCircle(bounds.exactCenterX() + (float) (Math.cos(angle) * ring),
                    bounds.exactCenterY() + (float) (Math.sin(angle) * ring), dot * (0.5f + 0.5f * lit), paint);
        }
        paint.setAlpha(alpha);
    }
}
