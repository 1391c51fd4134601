/*
 * Animates the four scanner corners toward their alternate targets: each run posts movePoints to
 * the view's UI thread via View.post, where each corner coordinate not yet at its target is
 * replaced by StepTowards.step's result, then mid points are recomputed and the view is redrawn.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Point;

import java.util.TimerTask;

public class PointMoveTask extends TimerTask {
    public final ScannerImagePointView pointView;

    public PointMoveTask(ScannerImagePointView pointView) {
        this.pointView = pointView;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.pointView.post(this::movePoints);
    }

    /**
     * Only topLeft and its target are null-checked; the other three corners and targets must
     * already be set, or a NullPointerException follows.
     */
    private void movePoints() {
        ScannerImagePointView scannerImagePointView = this.pointView;
        Point point = scannerImagePointView.topLeft;
        if (point == null || scannerImagePointView.alternateTopLeft == null) {
            return;
        }
        // move each corner a step towards its target position
        if (point.x != scannerImagePointView.alternateTopLeft.x) {
            // Arguments are target, current, 10 and current again; coordinates already on target
            // are skipped, so a corner that has arrived stays fixed.
            point.x = androidx.appcompat.widget.StepTowards.step(scannerImagePointView.alternateTopLeft.x, point.x, 10, point.x);
        }
        if (point.y != scannerImagePointView.alternateTopLeft.y) {
            point.y = androidx.appcompat.widget.StepTowards.step(scannerImagePointView.alternateTopLeft.y, point.y, 10, point.y);
        }
        Point point4 = scannerImagePointView.topRight;
        Point target4 = scannerImagePointView.alternateTopRight;
        // Points are changed in place, so the view's corner fields see the new values without
        // reassignment.
        if (point4.x != target4.x) {
            point4.x = androidx.appcompat.widget.StepTowards.step(target4.x, point4.x, 10, point4.x);
        }
        if (point4.y != target4.y) {
            point4.y = androidx.appcompat.widget.StepTowards.step(target4.y, point4.y, 10, point4.y);
        }
        Point point6 = scannerImagePointView.bottomLeft;
        Point target6 = scannerImagePointView.alternateBottomLeft;
        if (point6.x != target6.x) {
            point6.x = androidx.appcompat.widget.StepTowards.step(target6.x, point6.x, 10, point6.x);
        }
        if (point6.y != target6.y) {
            point6.y = androidx.appcompat.widget.StepTowards.step(target6.y, point6.y, 10, point6.y);
        }
        Point point8 = scannerImagePointView.bottomRight;
        Point target8 = scannerImagePointView.alternateBottomRight;
        if (point8.x != target8.x) {
            point8.x = androidx.appcompat.widget.StepTowards.step(target8.x, point8.x, 10, point8.x);
        }
        if (point8.y != target8.y) {
            point8.y = androidx.appcompat.widget.StepTowards.step(target8.y, point8.y, 10, point8.y);
        }
        // Mid points depend on the moved corners, so they are recalculated before invalidate
        // schedules the redraw.
        scannerImagePointView.updateMidPoints();
        this.pointView.invalidate();
    }
}
