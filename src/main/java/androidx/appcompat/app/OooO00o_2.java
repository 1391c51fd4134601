package androidx.appcompat.app;

/**
 * sin(angle) * value + add, the second term of a point rotation.
 */
public final class OooO00o_2 {
    public static double OooO00o(double angle, double value, double add) {
        return Math.sin(angle) * value + add;
    }
}
