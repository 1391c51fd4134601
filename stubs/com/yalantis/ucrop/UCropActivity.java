// Stands in for uCrop's UCropActivity (com.yalantis.ucrop): shows the image under a movable frame of the asked aspect and writes the framed part.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private Bitmap source;
    /** The frame, in source pixels. */
    public RectF frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try {
            source = decode(in.getParcelableExtra(UCrop.EXTRA_INPUT));
        } catch (Exception e) {
            fail(e);
            return;
        }
        float ax = in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), ay = in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
        float w = source.getWidth(), h = source.getHeight();
        if (ax > 0 && ay > 0) {
            if (w / h > ax / ay) w = h * ax / ay;
            else h = w * ay / ax;
        }
        frame = new RectF((source.getWidth() - w) / 2, (source.getHeight() - h) / 2, (source.getWidth() + w) / 2, (source.getHeight() + h) / 2);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new FrameView(this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> crop());
        root.addView(done);
        setContentView(root);
    }

    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(is, null, o);
        }
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 4096) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            Bitmap b = BitmapFactory.decodeStream(is, null, o);
            if (b == null) throw new IllegalArgumentException("not an image: " + uri);
            return b;
        }
    }

    /** Writes the framed part, scaled down to the max size, to the output URI and returns it. */
    public void crop() {
        Intent in = getIntent();
        Rect r = new Rect();
        frame.round(r);
        r.intersect(0, 0, source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(source, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
        int maxW = in.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0), maxH = in.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0);
        if (maxW > 0 && maxH > 0 && (out.getWidth() > maxW || out.getHeight() > maxH)) {
            float s = Math.min((float) maxW / out.getWidth(), (float) maxH / out.getHeight());
            out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(out.getWidth() * s)), Math.max(1, Math.round(out.getHeight() * s)), true);
        }
        Uri dest = in.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        boolean png = dest.getPath() != null && dest.getPath().toLowerCase().endsWith("png");
        try (OutputStream os = getContentResolver().openOutputStream(dest)) {
            out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, dest)
                .putExtra(UCrop.EXTRA_WIDTH, out.getWidth()).putExtra(UCrop.EXTRA_HEIGHT, out.getHeight()));
        finish();
    }

    private void fail(Exception e) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }

    /** The image fitted to the view, the frame drawn over it; dragging moves the frame. */
    private class FrameView extends View {
        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shade = new Paint();
        private float scale, dx, dy, lastX, lastY;

        FrameView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(4);
            line.setColor(Color.WHITE);
            shade.setColor(0x88000000);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            scale = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
            dx = (getWidth() - source.getWidth() * scale) / 2;
            dy = (getHeight() - source.getHeight() * scale) / 2;
            RectF img = new RectF(dx, dy, dx + source.getWidth() * scale, dy + source.getHeight() * scale);
            canvas.drawBitmap(source, null, img, null);
            RectF f = new RectF(dx + frame.left * scale, dy + frame.top * scale, dx + frame.right * scale, dy + frame.bottom * scale);
            canvas.drawRect(img.left, img.top, img.right, f.top, shade);
            canvas.drawRect(img.left, f.bottom, img.right, img.bottom, shade);
            canvas.drawRect(img.left, f.top, f.left, f.bottom, shade);
            canvas.drawRect(f.right, f.top, img.right, f.bottom, shade);
            canvas.drawRect(f, line);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_MOVE && scale > 0) {
                float mx = (e.getX() - lastX) / scale, my = (e.getY() - lastY) / scale;
                mx = Math.max(-frame.left, Math.min(source.getWidth() - frame.right, mx));
                my = Math.max(-frame.top, Math.min(source.getHeight() - frame.bottom, my));
                frame.offset(mx, my);
                invalidate();
            }
            lastX = e.getX();
            lastY = e.getY();
            return true;
        }
    }
}
