/*
 * Holds the state for a stepwise binary read: a pending value, a remaining count, a queue, a
 * decoder and a current handler. It also keeps an 8-byte scratch buffer, which readBigEndian uses
 * for fixed-width integers.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayDeque;

public final class ChunkReader {
    public long pendingValue;
    public int remaining;
    public final byte[] scratch = new byte[8];
    public final ArrayDeque pending = new ArrayDeque();
    public final VarIntDecoder decoder;
    public ElementHandler currentHeader;
    public byte state;

    public ChunkReader(){
        this.decoder = new VarIntDecoder();
    }

    /**
     * size must not exceed 8, the scratch length. Each byte is masked with 255 so negative bytes
     * don't sign-extend; bytes 0x01 0x02 with size 2 give 258.
     */
    public final long readBigEndian(ByteSource input, int size) throws IOException {
        byte[] scratch = this.scratch;
        input.readFully(scratch, 0, size);
        long currentValue = 0L;

        for(int i = 0; i < size; ++i) {
            currentValue = currentValue << 8 | (long)(scratch[i] & 255);
        }

        return currentValue;
    }
}
