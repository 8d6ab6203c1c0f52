/*
 * Adapts a ByteBuffer to the InputStream API: reads and skips advance the buffer's own position,
 * and mark and reset save and restore that position, so the stream consumes the buffer in place.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    public int markPosition;
    public final ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
        // -1 means no mark yet, so reset fails until mark has been called.
        markPosition = -1;
    }

    @Override
    public final int available() {
        return buffer.remaining();
    }

    @Override
    public final synchronized void mark(int i) {
        // The read limit is ignored, so the mark stays valid however far the stream reads.
        markPosition = buffer.position();
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        // Clamps the request to what remains, so asking for 10 bytes with 4 left copies 4 and
        // returns 4.
        i2 = Math.min(i2, buffer.remaining());
        buffer.get(bArr, i, i2);
        return i2;
    }

    @Override
    public final synchronized void reset() throws IOException {
        if (markPosition == -1) {
            throw new IOException("Cannot reset to unset mark position");
        }
        ((Buffer) this.buffer).position(markPosition);
    }

    @Override
    public final long skip(long j) {
        if (!buffer.hasRemaining()) {
            return 0L;
        }
        j = Math.min(j, buffer.remaining());
        ((Buffer) this.buffer).position((int) (((long) this.buffer.position()) + j));
        return j;
    }

    @Override
    public final int read() {
        // Masking with 255 turns a negative byte such as -1 into 255, which keeps -1 free to mean
        // end of stream.
        return buffer.hasRemaining() ? buffer.get() & 255 : -1;
    }
}
