/*
 * Holds a recognition result: overall width, height and angle, plus a list of detected lines, each
 * with a four-corner position, text, score and flags. Lines.getRect and getRegion map a line's
 * corners from bitmap pixels to view coordinates through getLR and getTB, then apply zoom and
 * offset. getRect returns the outline as a Path for drawing, and getRegion returns the bounding
 * box as a Region, using LineCoordSelector keys for the min and max.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

public class ResultData {

    public int height;
    public int angle;
    public int width;
    public List<Lines> lines;

    public static class Lines {

        /**
         * Eight values are read as four corner points in bitmap pixels, with x at even positions
         * and y at odd ones; fewer than eight throws ArrayIndexOutOfBoundsException in getRect and
         * getRegion.
         */
        public double[] position;
        public int angle;
        public int direction;
        /**
         * Starts as true for every new line.
         */
        public boolean checked = true;
        public String type;
        public double score;
        public String text;
        public int handwritten;

        /**
         * Outline of the line's four corner points, scaled from bitmap to view coordinates.
         */
        public Path getRect(double bitmapWidth1, double bitmapHeight,
                            double viewWidth, double zoom, double offsetX, double offsetY) {
            // rate, bitmapHeight / bitmapWidth1, cancels inside getTB, so y uses the same scale as
            // x: viewWidth / bitmapWidth1. Example: a 1000x2000 bitmap with viewWidth 500 maps
            // corner (200, 400) to (100, 200) before zoom and offset.
            double rate = bitmapHeight / bitmapWidth1;
            Path path = new Path();
            path.moveTo((float) (zoom * getLR(bitmapWidth1, viewWidth, position[0]) + offsetX), (float) (zoom * getTB(bitmapHeight, viewWidth, rate, position[1]) + offsetY));
            path.lineTo((float) (zoom * getLR(bitmapWidth1, viewWidth, position[2]) + offsetX), (float) (zoom * getTB(bitmapHeight, viewWidth, rate, position[3]) + offsetY));
            path.lineTo((float) (zoom * getLR(bitmapWidth1, viewWidth, position[4]) + offsetX), (float) (zoom * getTB(bitmapHeight, viewWidth, rate, position[5]) + offsetY));
            path.lineTo((float) (zoom * getLR(bitmapWidth1, viewWidth, position[6]) + offsetX), (float) (zoom * getTB(bitmapHeight, viewWidth, rate, position[7]) + offsetY));
            // Returning to the first corner closes the four-sided outline.
            path.lineTo((float) (zoom * getLR(bitmapWidth1, viewWidth, position[0]) + offsetX), (float) (zoom * getTB(bitmapHeight, viewWidth, rate, position[1]) + offsetY));
            return path;
        }

        public Region getRegion(double bitmapWidth1, double bitmapHeight,
                                double viewWidth, double zoom, double offsetX, double offsetY) {

            // The int cast truncates after zoom and offset, so for positive coordinates the box
            // edges can fall up to one pixel short of the drawn Path.
            Integer x1 = (int) (zoom * getLR(bitmapWidth1, viewWidth, position[0]) + offsetX);
            Integer x2 = (int) (zoom * getLR(bitmapWidth1, viewWidth, position[2]) + offsetX);
            Integer x3 = (int) (zoom * getLR(bitmapWidth1, viewWidth, position[4]) + offsetX);
            Integer x4 = (int) (zoom * getLR(bitmapWidth1, viewWidth, position[6]) + offsetX);

            double rate = bitmapHeight / bitmapWidth1;
            Integer y1 = (int) (zoom * getTB(bitmapHeight, viewWidth, rate, position[1]) + offsetY);
            Integer y2 = (int) (zoom * getTB(bitmapHeight, viewWidth, rate, position[3]) + offsetY);
            Integer y3 = (int) (zoom * getTB(bitmapHeight, viewWidth, rate, position[5]) + offsetY);
            Integer y4 = (int) (zoom * getTB(bitmapHeight, viewWidth, rate, position[7]) + offsetY);
            List<Integer> x = Arrays.asList(x1, x2, x3, x4);
            List<Integer> y = Arrays.asList(y1, y2, y3, y4);
            // The streams need API 24 (N); on older versions an empty Region is returned, which
            // contains no point.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Region takes left, top, right and bottom, here the bounding box of the four
                // corners; for example, x values 100, 140, 138, 98 give left 98 and right 140.
                return new Region(x.stream().mapToInt(LineCoordSelector.MIN_X).min().getAsInt(),
                        y.stream().mapToInt(LineCoordSelector.MIN_Y).min().getAsInt(),
                        x.stream().mapToInt(LineCoordSelector.MAX_X).max().getAsInt(),
                        y.stream().mapToInt(LineCoordSelector.MAX_Y).max().getAsInt());
            } else {
                return new Region();
            }
        }

        /**
         * Scales a bitmap x coordinate to the view as l * vl / bitmapWidth; for example, 200 * 500
         * / 1000 = 100.
         */
        public double getLR(double bitmapWidth, double vl, double l) {
            return l * vl / bitmapWidth;
        }

        /**
         * Scales y by vt * rate / bitmapHeight; with rate equal to height / width, this equals vt
         * / width, the same scale as x.
         */
        public double getTB(double bitmapHeight, double vt, double rate, double l) {
            return l * vt * rate / bitmapHeight;
        }

        /**
         * Each key function returns its argument unboxed, so min and max compare the raw
         * coordinates; a null argument would throw NullPointerException.
         */
        public static int keyMinX(Integer v) {
            return v;
        }

        public static int keyMinY(Integer v) {
            return v;
        }

        public static int keyMaxX(Integer v) {
            return v;
        }

        public static int keyMaxY(Integer v) {
            return v;
        }
    }
}
