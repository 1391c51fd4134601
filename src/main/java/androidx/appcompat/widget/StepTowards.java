package androidx.appcompat.widget;

/**
 * One step towards a target: (target - current) / steps + base, in whole numbers.
 */
public final class StepTowards {
    public static int step(int target, int current, int steps, int base) {
        return (target - current) / steps + base;
    }
}
