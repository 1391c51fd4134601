/*
 * Pushes the layout's corner coordinates to its point view: cornerPoints holds x,y pairs, and each
 * pair becomes a Point, goes through the layout's convertPoint, and the four results go to
 * pointView.setCorners.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Point;

public class CornerUpdateTask implements Runnable {
    public final ScannerImageLayout imageLayout;

    public CornerUpdateTask(ScannerImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Does nothing while cornerUpdateDisabled is set, so the view keeps its previous corners.
        if (!this.imageLayout.cornerUpdateDisabled) {
            float[] fArr = this.imageLayout.cornerPoints;
            Point p1 = new Point((int) fArr[0], (int) fArr[1]);
            this.imageLayout.convertPoint(p1);
            float[] fArr2 = this.imageLayout.cornerPoints;
            Point p2 = new Point((int) fArr2[2], (int) fArr2[3]);
            this.imageLayout.convertPoint(p2);
            float[] fArr3 = this.imageLayout.cornerPoints;
            // The third setCorners argument takes pair 6,7 and the fourth takes pair 4,5, so array
            // order differs from argument order.
            Point p3 = new Point((int) fArr3[6], (int) fArr3[7]);
            this.imageLayout.convertPoint(p3);
            float[] fArr4 = this.imageLayout.cornerPoints;
            Point p4 = new Point((int) fArr4[4], (int) fArr4[5]);
            this.imageLayout.convertPoint(p4);
            this.imageLayout.pointView.setCorners(p1, p2, p3, p4);
        }
    }
}
