package talvator.region;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves bytes from a pooled buffer between position and limit, then from the source stream once
 * the buffer runs out.
 */
public final class PooledBufferInputStream extends InputStream {
    private byte[] buffer;
    private final BufferPool pool;
    private int position;
    private final InputStream source;
    private final int limit;

    public PooledBufferInputStream(BufferPool pool, InputStream inputStream, byte[] bytes, int i, int i2) {
        this.pool = pool;
        this.source = inputStream;
        this.buffer = bytes;
        this.position = i;
        this.limit = i2;
    }

    private void releaseBuffer() {
        // The field is cleared before release, so a buffer goes back to the pool at most once.
        // With no pool the buffer is dropped.
        byte[] bytes = this.buffer;
        if (bytes != null) {
            this.buffer = null;
            BufferPool bufferPool = this.pool;
            if (bufferPool != null) {
                bufferPool.release(bytes);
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
    public void mark(int i) {
        // Marks are honored only after the buffer is used up; markSupported is false while
        // buffered bytes remain.
        if (this.buffer == null) {
            this.source.mark(i);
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
        int i = this.position;
        int i2 = i + 1;
        this.position = i2;
        int i3 = bytes[i] & 255;
        if (i2 >= this.limit) {
            // Releasing here sends the next call to the source.
            releaseBuffer();
        }
        return i3;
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
            int i = this.limit;
            int i2 = this.position;
            long remaining = i - i2;
            // For example, with 10 bytes buffered and count 25, the buffer is released, 15 bytes
            // are skipped in the source, and 10 plus the source's result is returned. If count is
            // exactly 10, the source is not touched.
            if (remaining > count) {
                this.position = i2 + ((int) count);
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
    public int read(byte[] bytes, int i, int i2) throws IOException {
        byte[] pooled = this.buffer;
        if (pooled == null) {
            return this.source.read(bytes, i, i2);
        }
        int i3 = this.limit;
        int i4 = this.position;
        // A single call never mixes buffered and source bytes. For example, with 3 bytes left, a
        // request for 8 returns 3.
        if (i2 > i3 - i4) {
            i2 = i3 - i4;
        }
        System.arraycopy(pooled, i4, bytes, i, i2);
        int i5 = this.position + i2;
        this.position = i5;
        if (i5 >= this.limit) {
            releaseBuffer();
        }
        return i2;
    }
}
