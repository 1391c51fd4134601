/*
 * Callback receiving a scale factor and a rotation change in degrees.
 */
package gesture;

public interface MoveListener {

    void onMove(float scaleFactor, float rotationDegreesDelta);
}
