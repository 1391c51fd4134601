/*
 * Gives iText a RandomAccessSource over either an in-memory byte array or another source it
 * delegates to. A type tag set in the constructor picks the branch in every method.
 */
package app.io;

import com.itextpdf.text.io.RandomAccessSource;

import java.io.IOException;
import java.util.Objects;

public class ByteArraySource implements RandomAccessSource {
    public Object source;
    /**
     * 0 means source is a byte[]; 1 means source wraps another RandomAccessSource.
     */
    public final int type;

    public ByteArraySource(byte[] bytes) {
        type = 0;
        Objects.requireNonNull(bytes);
        source = bytes;
    }

    public ByteArraySource(RandomAccessSource source) {
        type = 1;
        this.source = source;
    }

    /**
     * Returns how many bytes were copied, or -1 at or past the end. Example: for a 10-byte array
     * with pos 8 and length 5, length is clamped to 2 and 2 is returned.
     */
    @Override
    public int get(long pos, byte[] dest, int offset, int length) throws IOException {
        switch (type) {
            case 0: {
                byte[] data = (byte[]) this.source;
                if (source == null) {
                    throw new IllegalStateException("Already closed");
                }
                if (pos >= data.length) {
                    return -1;
                }
                if (pos + length > data.length) {
                    length = (int) (data.length - pos);
                }
                System.arraycopy(data, (int) pos, dest, offset, length);
                return length;
            }
            default: {
                return ((RandomAccessSource) source).get(pos, dest, offset, length);
            }
        }
    }

    @Override
    public int get(long pos) throws IOException {
        switch (type) {
            case 0: {
                byte[] data = (byte[]) this.source;
                if (pos >= data.length)
                    return -1;
                else {
                    // Masking returns the byte as 0..255, keeping -1 free to signal end of data.
                    return data[(int) pos] & 0xff;
                }
            }
            default: {
                return ((RandomAccessSource) source).get(pos);
            }
        }
    }

    /**
     * For a byte array this only drops the reference, so later calls fail; a wrapped source is not
     * closed.
     */
    @Override
    public void close() {
        switch (type) {
            case 0: {
                this.source = null;
            }
        }

    }

    @Override
    public long length() {
        switch (type) {
            case 0: {
                byte[] d = (byte[]) source;
                return d.length;
            }
            default:
                return ((RandomAccessSource) (source)).length();
        }
    }
}
