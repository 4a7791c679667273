/*
 * Reads first from a pooled byte array between a start and an end index, then from the wrapped
 * stream once those bytes are used up. When the buffered range is exhausted or skipped, or the
 * stream is closed, the array goes back to the pool and buffer becomes null. From then on, every
 * call passes straight to the source, and only then do mark and reset take effect.
 */
package talvator.region;

import java.io.IOException;
import java.io.InputStream;

public final class PooledBufferInputStream extends InputStream {
    private byte[] buffer;
    private final BufferPool pool;
    private int position;
    private final InputStream source;
    private final int limit;

    public PooledBufferInputStream(BufferPool pool, InputStream source, byte[] buffer, int start, int end) {
        this.pool = pool;
        this.source = source;
        this.buffer = buffer;
        this.position = start;
        this.limit = end;
    }

    /**
     * Clearing the field before releasing means a second call finds null and cannot hand the same
     * array back twice. A null pool just drops the array.
     */
    private void releaseBuffer() {
        byte[] bytes = this.buffer;
        if (bytes != null) {
            this.buffer = null;
            if (this.pool != null) {
                this.pool.release(bytes);
            }
        }
    }

    @Override // java.io.InputStream
    public int available() throws IOException {
        return this.buffer != null ? this.limit - this.position : this.source.available();
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        releaseBuffer();
        this.source.close();
    }

    @Override // java.io.InputStream
    public void mark(int readLimit) {
        // While buffered bytes remain, mark is ignored and markSupported reports false, since no
        // mark is kept for the pooled array.
        if (this.buffer == null) {
            this.source.mark(readLimit);
        }
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return this.buffer == null && this.source.markSupported();
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        byte[] bytes = this.buffer;
        if (bytes == null) {
            return this.source.read();
        }
        // Reads before checking the limit, so it relies on start being below end at construction.
        // The release right after the last byte sends the next read to the source.
        int value = bytes[this.position++] & 255;
        if (this.position >= this.limit) {
            releaseBuffer();
        }
        return value;
    }

    @Override // java.io.InputStream
    public void reset() throws IOException {
        if (this.buffer == null) {
            this.source.reset();
        }
    }

    @Override // java.io.InputStream
    public long skip(long count) throws IOException {
        long skipped = 0;
        if (this.buffer != null) {
            long remaining = this.limit - this.position;
            // Example: with 10 bytes left, count 4 moves position by 4. Count 15 releases the
            // buffer and asks the source to skip the other 5, returning 10 plus what the source
            // skipped. When count equals what is left, the source is not touched.
            if (remaining > count) {
                this.position += (int) count;
                return count;
            }
            releaseBuffer();
            count -= remaining;
            skipped = remaining;
        }
        return count > 0 ? skipped + this.source.skip(count) : skipped;
    }

    @Override // java.io.InputStream
    public int read(byte[] bytes) throws IOException {
        return read(bytes, 0, bytes.length);
    }

    @Override // java.io.InputStream
    public int read(byte[] bytes, int offset, int length) throws IOException {
        byte[] pooled = this.buffer;
        if (pooled == null) {
            return this.source.read(bytes, offset, length);
        }
        // Never mixes sources in one call: with 3 buffered bytes left and length 8 it returns 3,
        // and the next call reads from the source.
        if (length > this.limit - this.position) {
            length = this.limit - this.position;
        }
        System.arraycopy(pooled, this.position, bytes, offset, length);
        this.position += length;
        if (this.position >= this.limit) {
            releaseBuffer();
        }
        return length;
    }
}
