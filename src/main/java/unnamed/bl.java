/*
 * Combines k42 with ReadableByteChannel and adds methods to read ints, shorts, bytes, strings and
 * byte arrays, to skip bytes and to return an InputStream.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

public interface bl extends k42, ReadableByteChannel {
    byte[] d();

    String e(long byteCount);

    int readInt();

    long q() throws EOFException;

    short readShort();

    byte readByte();

    String m();

    InputStream r();

    zl c(long byteCount);

    void p(long byteCount);

    void skip(long byteCount);

    long h(ld bytes);
}
