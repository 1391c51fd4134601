package androidx.appcompat.app;

/**
 * sin(angle) * value + add, the second term of a point rotation.
 */
public final class RotationTerm {
    public static double sinTerm(double angle, double value, double add) {
        return Math.sin(angle) * value + add;
    }
}
