package androidx.appcompat.graphics.drawable;

/**
 * Linear interpolation: (end - start) * fraction + base, where callers pass start as base.
 */
public final class OooO00o_2 {
    public static float OooO00o(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }
}
