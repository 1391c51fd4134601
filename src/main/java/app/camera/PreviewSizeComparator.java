/*
 * Orders camera Size objects by pixel area, smallest first; the controller argument is ignored,
 * and both arguments must be Size instances.
 */
package app.camera;

import android.util.Size;

import java.util.Comparator;

public class PreviewSizeComparator implements Comparator {
    public PreviewSizeComparator(CameraController controller) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        Size a = (Size) o1;
        Size b = (Size) o2;
        return a.getWidth() * a.getHeight() - b.getWidth() * b.getHeight();
    }
}
