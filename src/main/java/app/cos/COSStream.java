package app.cos;

import com.tom_roush.pdfbox.android.PDFBoxConfig;
import com.tom_roush.pdfbox.io.RandomAccess;
import com.tom_roush.pdfbox.io.RandomAccessInputStream;
import com.tom_roush.pdfbox.io.ScratchFile;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class represents a stream object in a PDF document.
 *
 */
public class COSStream extends COSDictionary implements Closeable
{
    // the underlying data store, created on first read
    public RandomAccess stream;
    public boolean writing;
    public final ScratchFile scratchFile;

    /**
     * Constructor.
     */
    public COSStream()
    {
        this(ScratchFile.getMainMemoryOnlyInstance());
    }

    /**
     * Constructor for use when we want to write content later.
     * @param scratchFile a scratch file or null to use default buffer.
     */
    public COSStream(ScratchFile scratchFile)
    {
        super();
        setInt(COSName.LENGTH, 0);
        // A null argument falls back to the default, so scratchFile is never null.
        this.scratchFile = scratchFile == null ? ScratchFile.getMainMemoryOnlyInstance() : scratchFile;
    }

    /**
     * Creates an unfiltered input stream of the encoded stream data for reading.
     * @return the unfiltered stream
     * @throws IOException if the stream has been closed
     */
    public InputStream createInputStream() throws IOException
    {
        checkNotClosed();
        if (writing)
        {
            throw new IllegalStateException("Cannot read while there is an open stream writer");
        }
        // The store is created on first read and reused; each call returns a new reader over it.
        if (stream == null)
        {
            boolean configValue = PDFBoxConfig.isDebugEnabled();
            stream = scratchFile.createBuffer();
        }
        return new RandomAccessInputStream(stream);
    }

    @Override
    public void close() throws IOException
    {
        // The field stays set after closing, so checkNotClosed can still inspect it.
        if (stream != null)
        {
            stream.close();
        }
    }

    public final void checkNotClosed() throws IOException
    {
        // A stream never read is never reported closed; closure shows only through isClosed.
        if (stream != null && stream.isClosed())
        {
            throw new IOException("COSStream has been closed and cannot be read. Perhaps its enclosing PDDocument has been closed?");
        }
    }
}
