/*
 * Callback receiving a rotation in degrees and the pivot point's coordinates.
 */
package gesture;

public interface RotateListener {
    void onRotate(float degrees, float detectedPivotX, float detectedPivotY);
}
