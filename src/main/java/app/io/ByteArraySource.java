package app.io;

import com.itextpdf.text.io.OooOOO0_2;

import java.util.Objects;

/**
 * type 0 wraps a byte array; type 1 passes every call on to another source.
 */
public class ByteArraySource implements OooOOO0_2 {
    public Object source;
    public final int type;

    public ByteArraySource(byte[] bytes) {
        type = 0;
        Objects.requireNonNull(bytes);
        source = bytes;
    }

    public ByteArraySource(OooOOO0_2 source) {
        type = 1;
        this.source = source;
    }

    @Override
    public int OooO00o(long pos, byte[] dest, int offset, int length) {
        switch (type) {
            case 0: {
                byte[] data = (byte[]) this.source;
                // close() nulls the array, so a read after closing fails here.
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
                return ((OooOOO0_2) source).OooO00o(pos, dest, offset, length);
            }
        }
    }

    @Override
    public int OooO0O0(long pos) {
        switch (type) {
            case 0: {
                byte[] data = (byte[]) this.source;
                if (pos >= data.length)
                    return -1;
                else {
                    // Masked to 0..255 so -1 stays free to mean end of data.
                    return data[(int) pos] & 0xff;
                }
            }
            default: {
                return ((OooOOO0_2) source).OooO0O0(pos);
            }
        }
    }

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
                return ((OooOOO0_2) (source)).length();
        }
    }
}
