package talvator.region;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;

/**
 * Base class for decompressing stream wrappers
 */
public abstract class StreamCodec implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable while the class changes compatibly.
     */
    private static final long serialVersionUID = 1;

    /**
     * Gets a decompressing DataInput wrapper.
     *
     * @param input the DataInput to be decompressed
     * @return a new DataInput
     * @throws IOException if any i/o problem occurs setting up the decompressor stream
     */
    public DataInput wrapDataInput(
            CompressionFormat format,
            DataInput input
            ) throws IOException
    {
      // The default rejects DataInput wrapping. Only subclasses that override this support it,
      // while the other wrap methods must be implemented by every subclass.
      throw new UnsupportedOperationException();
    }

    /**
     * Gets a decompressing input stream.
     *
     * @param stream the stream to be decompressed
     * @return a decompressing input stream
     * @throws IOException if any i/o problem occurs setting up the decompressor stream
     */
    public abstract InputStream wrapInputStream(
            CompressionFormat format,
            InputStream stream
            ) throws IOException;

    /**
     * Wraps a byte array in a decompressing input stream.
     *
     * @param buffer the byte array containing the data
     * @param start the start index in the array
     * @param length the number of bytes to decompress
     * @return a new decompressing input stream
     * @throws IOException if any i/o problem occurs setting up the decompressor stream
     */
    public abstract InputStream wrapByteStream(
            CompressionFormat format,
            byte[] buffer,
            int start,
            int length
            ) throws IOException;

    /**
     * Gets a decompressing reader.
     *
     * @param reader the reader to be decompressed
     * @return a decompressing reader
     * @throws IOException if any i/o problem occurs setting up the decompressor stream
     */
    public abstract Reader wrapReader(
            CompressionFormat format,
            Reader reader
            ) throws IOException;
}
