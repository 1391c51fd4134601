/*
 * Grabs the current camera preview frame and finds a document's four corners with
 * SmartCropper.scan. It records the frame size on the activity, sorts the corners into a fixed
 * order and posts them as message 0. The two points with the smallest x form the left edge, and
 * the other two form the right edge. Each pair is then ordered by y.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import com.auto.crop.SmartCropper;

import java.util.ArrayList;

public class CornerDetectThread extends Thread {

    public final CameraActivity activity;
    public final Handler handler;

    public CornerDetectThread(CameraActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.textureView.getBitmap();
        activity.detectWidth = bitmap.getWidth();
        activity.detectHeight = bitmap.getHeight();
        // The code relies on scan returning four distinct Point objects; identity checks (!=) keep
        // two points with equal coordinates apart.
        final Point[] points = SmartCropper.scan(bitmap);
        final Point point0 = points[0];
        Point point1 = point0;
        for (Point point : points) {
            if (point.x < point1.x) {
                point1 = point;
            }
        }
        // Seeds the second-leftmost search with a point other than point1; for
        // (10,10),(100,12),(98,90),(8,88) point1 is (8,88) and point3 ends as (10,10).
        Point point3 = point1 == points[0] ? points[1] : points[0];
        for (Point point : points) {
            if (point.x < point3.x && point != point1) {
                point3 = point;
            }
        }
        // Swapping on y puts the upper left point first, giving top-left (10,10) and bottom-left
        // (8,88) in the example.
        if (point3.y < point1.y) {
            Point point2 = point1;
            point1 = point3;
            point3 = point2;
        }
        Point point4 = null;
        Point point5 = null;
        for (Point point : points) {
            if (point != point1 && point != point3) {
                if (point4 == null) {
                    point4 = point;
                } else {
                    point5 = point;
                }
            }
        }
        // The right pair is ordered the same way, giving (100,12) above (98,90).
        if (point5.y < point4.y) {
            Point point2 = point4;
            point4 = point5;
            point5 = point2;
        }

        // Corners in order: top-left, top-right, bottom-right, bottom-left
        ArrayList<Point> pointsArrayList = new ArrayList<>();
        pointsArrayList.add(point1);
        pointsArrayList.add(point4);
        pointsArrayList.add(point5);
        pointsArrayList.add(point3);

        Message message = new Message();
        message.obj = pointsArrayList;
        message.what = 0;

        handler.sendMessage(message);
    }
}
