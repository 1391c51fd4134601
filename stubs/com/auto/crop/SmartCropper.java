// Stands in for the SmartCropper library (com.auto.crop): page corner detection, perspective crop and document filters, in plain Java.
package com.auto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayDeque;

public class SmartCropper {

    /** Long side of the grey copy that corner detection works on. */
    private static final int SCAN_SIZE = 256;

    /** Nothing to load: the work is done in Java. */
    public static void init(Context context) {
    }

    /**
     * Finds a page's corners, clockwise from top-left: the largest bright region (Otsu threshold)
     * whose extreme points along both diagonals form the quadrilateral. Falls back to the whole
     * image when no region covers a tenth of it.
     */
    public static Point[] scan(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Point[] full = {new Point(0, 0), new Point(w - 1, 0), new Point(w - 1, h - 1), new Point(0, h - 1)};
        float s = Math.min(1f, (float) SCAN_SIZE / Math.max(w, h));
        int sw = Math.max(1, Math.round(w * s)), sh = Math.max(1, Math.round(h * s));
        int[] px = pixels(Bitmap.createScaledBitmap(bitmap, sw, sh, true));
        int n = sw * sh;
        int[] grey = new int[n];
        int[] hist = new int[256];
        for (int i = 0; i < n; i++) {
            grey[i] = luma(px[i]);
            hist[grey[i]]++;
        }
        int t = otsu(hist, n);
        // largest 4-connected region above the threshold
        int[] label = new int[n];
        int best = 0, bestSize = 0, next = 0;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < n; i++) {
            if (grey[i] <= t || label[i] != 0) continue;
            int id = ++next, size = 0;
            label[i] = id;
            queue.add(i);
            while (!queue.isEmpty()) {
                int p = queue.poll();
                size++;
                int x = p % sw, y = p / sw;
                if (x > 0) visit(p - 1, id, t, grey, label, queue);
                if (x < sw - 1) visit(p + 1, id, t, grey, label, queue);
                if (y > 0) visit(p - sw, id, t, grey, label, queue);
                if (y < sh - 1) visit(p + sw, id, t, grey, label, queue);
            }
            if (size > bestSize) {
                bestSize = size;
                best = id;
            }
        }
        if (bestSize * 10 < n) return full;
        int[] tl = null, tr = null, br = null, bl = null;
        for (int i = 0; i < n; i++) {
            if (label[i] != best) continue;
            int x = i % sw, y = i / sw;
            if (tl == null || x + y < tl[0] + tl[1]) tl = new int[]{x, y};
            if (br == null || x + y > br[0] + br[1]) br = new int[]{x, y};
            if (tr == null || x - y > tr[0] - tr[1]) tr = new int[]{x, y};
            if (bl == null || x - y < bl[0] - bl[1]) bl = new int[]{x, y};
        }
        int[][] q = {tl, tr, br, bl};
        double area = 0;
        for (int i = 0; i < 4; i++) {
            area += (double) q[i][0] * q[(i + 1) % 4][1] - (double) q[(i + 1) % 4][0] * q[i][1];
        }
        if (Math.abs(area) / 2 * 10 < n) return full;
        Point[] out = new Point[4];
        for (int i = 0; i < 4; i++) {
            out[i] = new Point(Math.min(w - 1, Math.round(q[i][0] / s)), Math.min(h - 1, Math.round(q[i][1] / s)));
        }
        return out;
    }

    private static void visit(int p, int id, int t, int[] grey, int[] label, ArrayDeque<Integer> queue) {
        if (label[p] == 0 && grey[p] > t) {
            label[p] = id;
            queue.add(p);
        }
    }

    private static int otsu(int[] hist, int n) {
        long sum = 0;
        for (int i = 0; i < 256; i++) sum += (long) i * hist[i];
        long sumB = 0;
        int wB = 0, t = 127;
        double max = -1;
        for (int i = 0; i < 256; i++) {
            wB += hist[i];
            if (wB == 0) continue;
            int wF = n - wB;
            if (wF == 0) break;
            sumB += (long) i * hist[i];
            double mB = (double) sumB / wB, mF = (double) (sum - sumB) / wF;
            double between = (double) wB * wF * (mB - mF) * (mB - mF);
            if (between > max) {
                max = between;
                t = i;
            }
        }
        return t;
    }

    /**
     * Maps the quadrilateral (top-left, top-right, bottom-right, bottom-left) onto an upright
     * rectangle as wide and high as its longer opposite sides.
     */
    public static Bitmap crop(Bitmap bitmap, Point[] points) {
        Point tl = points[0], tr = points[1], br = points[2], bl = points[3];
        int w = (int) Math.max(dist(tl, tr), dist(bl, br));
        int h = (int) Math.max(dist(tl, bl), dist(tr, br));
        if (w < 1 || h < 1) return bitmap;
        float[] src = {tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y};
        float[] dst = {0, 0, w, 0, w, h, 0, h};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Brighten: lifts the levels and the mid-tones. */
    public static Bitmap zengliang(Bitmap bitmap) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) lut[i] = clamp((int) (255 * Math.pow(i / 255.0, 0.7)) + 10);
        int[] px = pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xff000000) | lut[(c >> 16) & 0xff] << 16 | lut[(c >> 8) & 0xff] << 8 | lut[c & 0xff];
        }
        return result(bitmap, px);
    }

    /** Enhance: stretches each channel between its 1% and 99% levels. */
    public static Bitmap zengqiang(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        int[][] lut = new int[3][256];
        for (int ch = 0; ch < 3; ch++) {
            int shift = 16 - ch * 8;
            int[] hist = new int[256];
            for (int c : px) hist[(c >> shift) & 0xff]++;
            int lo = level(hist, px.length / 100), hi = 255 - level(reverse(hist), px.length / 100);
            for (int i = 0; i < 256; i++) lut[ch][i] = hi > lo ? clamp((i - lo) * 255 / (hi - lo)) : i;
        }
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xff000000) | lut[0][(c >> 16) & 0xff] << 16 | lut[1][(c >> 8) & 0xff] << 8 | lut[2][c & 0xff];
        }
        return result(bitmap, px);
    }

    private static int level(int[] hist, int count) {
        int acc = 0;
        for (int i = 0; i < 256; i++) {
            acc += hist[i];
            if (acc > count) return i;
        }
        return 0;
    }

    private static int[] reverse(int[] hist) {
        int[] r = new int[256];
        for (int i = 0; i < 256; i++) r[i] = hist[255 - i];
        return r;
    }

    /** Enhance (document): grey page divided by its background, so paper turns white and ink stays. */
    public static Bitmap zengqiangV2(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        int[] bg = background(bitmap);
        for (int i = 0; i < px.length; i++) {
            int v = clamp(luma(px[i]) * 255 / Math.max(1, luma(bg[i])));
            v = clamp((v - 40) * 255 / 215);
            px[i] = (px[i] & 0xff000000) | v << 16 | v << 8 | v;
        }
        return result(bitmap, px);
    }

    /** Enhance colour: each channel divided by its background, keeping the page's colours. */
    public static Bitmap zengqiangV2Color(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        int[] bg = background(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i], b = bg[i], out = c & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int v = clamp(((c >> shift) & 0xff) * 255 / Math.max(1, (b >> shift) & 0xff));
                out |= clamp((v - 20) * 255 / 235) << shift;
            }
            px[i] = out;
        }
        return result(bitmap, px);
    }

    /** Grey. */
    public static Bitmap huidu(Bitmap bitmap) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        return filter(bitmap, cm);
    }

    /** Black and white: dark where a pixel is clearly below its local background. */
    public static Bitmap heibai(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        int[] bg = background(bitmap);
        for (int i = 0; i < px.length; i++) {
            int v = luma(px[i]) * 100 < luma(bg[i]) * 85 ? 0 : 255;
            px[i] = (px[i] & 0xff000000) | v << 16 | v << 8 | v;
        }
        return result(bitmap, px);
    }

    /** Ink saving: white background, ink kept as light grey. */
    public static Bitmap shengmo(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        int[] bg = background(bitmap);
        for (int i = 0; i < px.length; i++) {
            int v = clamp(luma(px[i]) * 255 / Math.max(1, luma(bg[i])));
            v = v > 200 ? 255 : 100 + v * 100 / 200;
            px[i] = (px[i] & 0xff000000) | v << 16 | v << 8 | v;
        }
        return result(bitmap, px);
    }

    /**
     * Adjusts contrast (factor, 1 = unchanged, around mid grey), brightness (-300..300, 0 =
     * unchanged) and saturation (-1..1, 0 = unchanged).
     */
    public static Bitmap tiaoseban(Bitmap bitmap, float contrast, float brightness, float saturation) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1 + saturation);
        float off = 128 * (1 - contrast) + brightness * 128 / 300;
        cm.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, off,
                0, contrast, 0, 0, off,
                0, 0, contrast, 0, off,
                0, 0, 0, 1, 0}));
        return filter(bitmap, cm);
    }

    private static Bitmap filter(Bitmap bitmap, ColorMatrix cm) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** The page's background light: a coarse copy, dilated so that ink drops out, scaled back up. */
    private static int[] background(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int sw = Math.max(1, w / 16), sh = Math.max(1, h / 16);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
        int[] px = pixels(small), max = new int[px.length];
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                int m = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int xx = x + dx, yy = y + dy;
                        if (xx < 0 || yy < 0 || xx >= sw || yy >= sh) continue;
                        int c = px[yy * sw + xx];
                        if (luma(c) > luma(m)) m = c;
                    }
                }
                max[y * sw + x] = m | 0xff000000;
            }
        }
        small.setPixels(max, 0, sw, 0, 0, sw, sh);
        return pixels(Bitmap.createScaledBitmap(small, w, h, true));
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    private static Bitmap result(Bitmap like, int[] px) {
        Bitmap out = Bitmap.createBitmap(like.getWidth(), like.getHeight(), Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, like.getWidth(), 0, 0, like.getWidth(), like.getHeight());
        return out;
    }

    private static int luma(int c) {
        return (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
