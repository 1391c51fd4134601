package debug;

/**
 * Whether the debug log lines of the views are wanted; off in a release.
 */
public class DebugConfig {
    public static boolean logEnabled = false;
}
