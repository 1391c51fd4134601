/*
 * A Closeable whose close() always throws, a NullPointerException from throw null.
 */
package app.task;

import java.io.Closeable;

public class UnsupportedCloseable implements Closeable {


    @Override
    public void close() {
        throw null;
    }
}
