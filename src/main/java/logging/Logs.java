/*
 * Static helpers over one shared LogDispatcher. The debug helpers log at priority 3 and the error
 * helpers at priority 6, and only errorWithThrowable passes a throwable along.
 */
package logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public final class Logs {

    @NonNull
    public static LogDispatcher logger = new LogDispatcher();


    public static void debugObject(@Nullable Object object) {
        // Arrays print their elements: primitive arrays through Arrays.toString, and object arrays
        // through deepToString so nested arrays expand, e.g. new int[][]{{1,2}} gives [[1, 2]].
        // The text goes in as the format string with no arguments, so % signs are never formatted.
        logger.log(3, null, object == null ? "null" : (!object.getClass().isArray() ? object.toString() : (object instanceof boolean[] ? Arrays.toString((boolean[]) object) : (object instanceof byte[] ? Arrays.toString((byte[]) object) : (object instanceof char[] ? Arrays.toString((char[]) object) : (object instanceof short[] ? Arrays.toString((short[]) object) : (object instanceof int[] ? Arrays.toString((int[]) object) : (object instanceof long[] ? Arrays.toString((long[]) object) : (object instanceof float[] ? Arrays.toString((float[]) object) : (object instanceof double[] ? Arrays.toString((double[]) object) : (object instanceof Object[] ? Arrays.deepToString((Object[]) object) : "Couldn't find a correct type for the object")))))))))));
    }

    public static void debug(@NonNull String msg, @Nullable Object... args) {
        logger.log(3, null, msg, args);
    }

    public static void error(@NonNull String msg, @Nullable Object... args) {
        logger.log(6, null, msg, args);
    }

    public static void errorWithThrowable( @Nullable Throwable t, @NonNull String msg, @Nullable Object... args) {
        logger.log(6, t, msg, args);
    }

}
