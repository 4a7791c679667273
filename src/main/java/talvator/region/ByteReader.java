/*
 * Reads bytes for format auto-detection. StreamBuffer pulls from the stream into a fixed array
 * only when readByte runs past the buffered data. reset rewinds to the mark so the same bytes can
 * be read again. createReader hands the stream and the buffered bytes to a DetectionResult, so
 * consumed bytes are not lost. The array is never compacted or grown, so detection can read at
 * most buffer.length bytes.
 */
package talvator.region;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public interface ByteReader
{
    byte readByte()
            throws IOException;

    boolean fill()
            throws IOException;

    void reset();

    public static class StreamBuffer implements ByteReader
    {


        protected final InputStream stream;
        protected final byte[] buffer;
        protected final int mark;
        protected int position; // read position in the buffer
        protected int limit; // end of the buffered data

        public StreamBuffer(InputStream stream, byte[] buffer)
        {
            this.stream = stream;
            this.buffer = buffer;
            this.mark = 0;
            this.position = 0;
            this.limit = 0;
        }

        public DetectionResult createReader(MatchLevel level, FormatFactory factory)
        {
            // Passes the bytes from mark up to limit, so everything buffered so far goes along
            // with the unread remainder of the stream.
            return new DetectionResult(stream, buffer, this.mark, this.limit - this.mark, level, factory);
        }

        @Override
        public byte readByte()
                throws IOException
        {
            // Refills only after every buffered byte has been consumed; the message reports how
            // far reading got against the buffer's fixed capacity.
            if((position >= limit) && !fill())
                throw new EOFException("Failed auto-detect: could not read more than " +
                        position + " bytes " + "(max buffer size: " + buffer.length + ")");

            return buffer[position++];
        }

        @Override
        public boolean fill()
                throws IOException
        {
            if(this.position < this.limit) return true;

            if (this.stream == null)
                return false;

            final byte[] buffer = this.buffer;
            // Here position has reached limit, so new bytes are appended right after the existing
            // data; once the array is full, no further reads are possible.
            int max = buffer.length - this.position;
            if(max < 1) return false;

            final int count = stream.read(buffer, this.position, max);
            // A result of -1 (end of stream) or 0 both mean no more data is available.
            if(count <= 0) return false;

            this.limit += count;
            return true;
        }

        @Override
        public void reset()
        {
            // Only the read position moves; limit keeps the buffered bytes available for
            // re-reading without touching the stream.
            position = this.mark;
        }


        /**
         * Wraps an in-memory array with no stream, so fill returns false once all of its bytes
         * have been read.
         */
        public StreamBuffer(byte[] buffer)
        {
            this.stream = null;
            this.buffer = buffer;
            this.mark = 0;
            this.position = 0;
            this.limit = buffer.length;
        }

        public StreamBuffer(byte[] buffer, int offset, int length)
        {
            this.stream = null;
            this.buffer = buffer;
            this.position = offset;
            this.mark = offset;
            this.limit = offset + length;
        }
    }
}
