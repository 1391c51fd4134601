package androidx.appcompat.widget;

/**
 * One step towards a target: (target - current) / steps + base, in whole numbers.
 */
public final class OooO00o_2 {
    public static int OooO00o(int target, int current, int steps, int base) {
        return (target - current) / steps + base;
    }
}
