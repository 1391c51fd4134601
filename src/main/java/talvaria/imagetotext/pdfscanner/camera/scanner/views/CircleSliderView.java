/*
 * Turns drags around the view's centre into an integer value clamped to 0..maxValue, shown as text
 * and as the rotation of a knob image. refreshDisplay maps a value to a rotation. The touch
 * listener goes the other way, turning the finger's angle change into a new knob rotation and then
 * a value. The start angle and rotation saved on ACTION_DOWN must be in place before ACTION_MOVE,
 * and they move forward after each accepted step so deltas stay incremental.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.camera.SkinUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiujin.shijuan.cuoti.R;

public class CircleSliderView extends RelativeLayout {

    /**
     * Finger angle and knob rotation at the last accepted touch point; ACTION_MOVE measures its
     * delta from these.
     */
    public float startAngle;
    public float startRotation;

    public int currentValue;
    public int maxValue;
    public ImageView knobView;
    public TextView valueText;

    public ValueChangeListener valueListener = null;

    /**
     * Every formula adds or subtracts this, so at 0 they reduce to plain value-to-maxValue
     * scaling.
     */
    public final static int ZERO_OFFSET = 0;

    public CircleSliderView(Context context) {
        super(context);
        initView();
    }

    public CircleSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // Inflates the layout into this view before its children are looked up, since
        // refreshDisplay needs knobView and valueText to exist.
        inflate(getContext(), R.layout.fo, this);

        maxValue = 100;
        knobView = findViewById(R.id.a69);
        valueText = findViewById(R.id.a6_);
        valueText.setTextColor(SkinUtils.getSkinColor(getContext(), "color_main_text"));

        setOnTouchListener(touchListener);
        refreshDisplay();
    }

    public int getCurrent() {
        return currentValue;
    }

    public void setCurrent(int current) {
        currentValue = current;
        refreshDisplay();
    }

    public void setValueChangeListner(ValueChangeListener listner) {
        valueListener = listner;
    }

    public final void refreshDisplay() {
        valueText.setText("" + currentValue);
        // Value 0 gives -180°, 50 of 100 gives 0°, and maxValue gives 180°, so both ends of the
        // range land on the same knob position.
        float rotation = ((float)(currentValue + ZERO_OFFSET)/(float)(maxValue + ZERO_OFFSET)) * 360 - 180;
        knobView.setRotation(rotation);
    }

    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            double mx = CircleSliderView.this.getWidth() / 2;
            double my = CircleSliderView.this.getHeight() / 2;
            double px = event.getX();
            double py = event.getY();
            float angle = (float)getAngle(mx, my, px, py);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startAngle = angle;
                startRotation = knobView.getRotation();
            } else if (event.getAction()  == MotionEvent.ACTION_MOVE) {
                float delta = angle - startAngle;
                // getAngle grows counterclockwise while View rotation grows clockwise, so the
                // angle change is subtracted.
                float newRotation = startRotation - delta;
                // Wrapping keeps the rotation within -180..180, so the value mapping below stays
                // within 0..maxValue.
                if (newRotation > 180) {
                    newRotation = newRotation - 360;
                }

                if (newRotation < -180) {
                    newRotation = newRotation + 360;
                }

                //convert degree to value
                float percent = (newRotation + 180) / 360.0f;
                // Touch maps -180°..180° onto 0..maxValue. For example, 36° gives (36+180)/360 =
                // 0.6, which is 60 of 100. The cast truncates toward zero, and values outside the
                // range are clamped below.
                int newValue = (int) ((percent * (maxValue + ZERO_OFFSET))) - ZERO_OFFSET;
                if (newValue < 0) {
                    newValue = 0;
                }
                if (newValue > maxValue) {
                    newValue = maxValue;
                }
                //一次滑动不能超过 1/6 的最大值
                int maxMove = (maxValue + ZERO_OFFSET)/6;
                if (Math.abs(newValue - currentValue) > maxMove) {
                    return true;
                }
                currentValue = newValue;
                valueText.setText("" + currentValue);

                //rotate degree
                knobView.setRotation(newRotation);

                if (valueListener != null) {
                    valueListener.onValueChanged(CircleSliderView.this, currentValue);
                }

                startAngle = angle;
                startRotation = knobView.getRotation();
            }
            return true;
        }


    };

    /**
     * Returns the touch point's direction from the centre in degrees, 0 to 360, counterclockwise
     * from the right with screen y treated as pointing up. atan of the absolute slope gives 0..90,
     * and the branches move it into its quadrant: a point left of and below the centre at 45°
     * becomes 45 - 180 = -135, then 225 after adding 360.
     */
    private double getAngle(double mx, double my, double px, double py) {
        double disX = Math.abs(px - mx);
        double disY = Math.abs(py - my);
        //tan = y/x;
        double AOy = Math.atan(disY/disX);
        //convert to degree
        double degree = AOy * 180/ 3.1415926535898;
        if (px > mx && py > my) {
            degree = -degree;
        } else if (px > mx && py < my) {
            // angle stays as computed
        } else if (px < mx && py > my) {
            degree -= 180;
        } else {
            degree = 180 - degree;
        }
        if (degree < 0) {
            degree += 360;
        }
        return degree;
    }

    /**
     * Receives the view and its new value after each accepted drag step; setCurrent does not call
     * it.
     */
    public interface ValueChangeListener {
        public void onValueChanged(CircleSliderView view, int value);
    }
}
