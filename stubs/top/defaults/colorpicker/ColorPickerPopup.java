// Stand-in for colorpicker's ColorPickerPopup (top.defaults.colorpicker, not served here): a popup with a hue/saturation wheel, an optional brightness bar, a swatch and the hex value; OK hands the chosen colour to the observer, Cancel just closes.
package top.defaults.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class ColorPickerPopup {
    private final Builder builder;
    private final float[] hsv = new float[3];

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
        Color.colorToHSV(builder.initialColor, hsv);
    }

    public void show(final ColorPickerObserver observer) {
        final Context context = builder.context;
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        final View swatch = new View(context);
        final TextView value = new TextView(context);
        final HueWheel wheel = new HueWheel(context) {
            @Override
            void onPicked() {
                swatch.setBackgroundColor(color());
                value.setText(String.format(Locale.US, "#%06X", color() & 0xFFFFFF));
            }
        };
        root.addView(wheel, new LinearLayout.LayoutParams(dp(240), dp(240)));
        if (builder.enableBrightness) {
            SeekBar brightness = new SeekBar(context);
            brightness.setMax(100);
            brightness.setProgress(Math.round(hsv[2] * 100));
            brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    hsv[2] = progress / 100f;
                    wheel.invalidate();
                    wheel.onPicked();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(brightness, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (builder.showIndicator) {
            root.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(24)));
        }
        if (builder.showValue) {
            value.setGravity(Gravity.CENTER);
            root.addView(value);
        }
        wheel.onPicked();

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(builder.cancelTitle);
        Button ok = new Button(context);
        ok.setText(builder.okTitle);
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);

        final PopupWindow window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setElevation(dp(8));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (observer != null) {
                    observer.onColorPicked(wheel.color());
                }
            }
        });
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        window.showAtLocation(((Activity) c).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private int dp(int value) {
        return Math.round(value * builder.context.getResources().getDisplayMetrics().density);
    }

    /**
     * Hue runs round the circle and saturation out from the centre; the brightness darkens the
     * whole disc. A touch moves the marker and picks the colour under it.
     */
    private abstract class HueWheel extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HueWheel(Context context) {
            super(context);
        }

        abstract void onPicked();

        int color() {
            return Color.HSVToColor(hsv);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy) - dp(8);
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(new SweepGradient(cx, cy, hues, null));
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setShader(null);
            paint.setColor(Color.argb(Math.round((1 - hsv[2]) * 255), 0, 0, 0));
            canvas.drawCircle(cx, cy, radius, paint);
            double angle = Math.toRadians(hsv[0]);
            float mx = cx + (float) (Math.cos(angle) * hsv[1] * radius);
            float my = cy + (float) (Math.sin(angle) * hsv[1] * radius);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(2));
            paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(mx, my, dp(6), paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            float radius = Math.min(getWidth(), getHeight()) / 2f - dp(8);
            float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
            hsv[0] = hue < 0 ? hue + 360 : hue;
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
            invalidate();
            onPicked();
            return true;
        }
    }

    public static class Builder {
        private final Context context;
        private int initialColor = Color.MAGENTA;
        private boolean enableBrightness = true;
        private String okTitle = "OK";
        private String cancelTitle = "Cancel";
        private boolean showIndicator = true;
        private boolean showValue = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            enableBrightness = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }
}
