/*
 * Frees a direct ByteBuffer's native memory on demand by reflectively calling its cleaner() and
 * then clean(). It is meant to run as a PrivilegedAction.
 */
package app.io;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.PrivilegedAction;

public final class DirectBufferCleaner implements PrivilegedAction {

    public final ByteBuffer buffer;
    public DirectBufferCleaner(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Returns Boolean.TRUE if both reflective calls succeeded. Otherwise it returns FALSE, for
     * example when the buffer has no public cleaner method or access is refused.
     */
    @Override
    public Object run() {
        Boolean success = Boolean.FALSE;
        try {
            Method getCleanerMethod = buffer.getClass()
                    .getMethod("cleaner");
            getCleanerMethod.setAccessible(true);
            Object cleaner = getCleanerMethod.invoke(buffer);
            Method clean = cleaner.getClass().getMethod("clean");
            clean.invoke(cleaner);
            success = true;
        } catch(Exception ex) {

        }
        return success;
    }
}
