/*
 * Base for a typed box whose bytes sit in a ByteBuffer held by a ProgramBinder. load records where
 * the box starts and how long it is, moves the source past it and parses at once. parse maps a
 * slice of exactly those bytes through ensureMapped, lets the subclass read it in parseContent,
 * then drops the slice. ensureMapped and parse are synchronized on the instance.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class MappedBox implements Parsable {
  public static final LogHelper LOG;

  static {
    LogHelper instance = LogHelper.forClass(MappedBox.class);
    LOG = instance;
  }

  public long offset;
  public boolean parsed;
  public boolean parsing;
  public long size;
  public ByteBuffer buffer;
  public ProgramBinder dataSource;

  public final String type;

  public MappedBox(String type) {
    this.size = -1L;
    this.type = type;
    // Both flags start true, so a box that was never loaded never tries to map; load clears them.
    this.parsed = true;
    this.parsing = true;
  }

  public abstract void parseContent(ByteBuffer buffer);

  @Override
  public final void load(ProgramBinder dataSource, ByteBuffer buf, long size, Callback callback) {
    this.offset = dataSource.position2();
    buf.remaining();
    this.size = size;
    this.dataSource = dataSource;
    long pos = dataSource.position2();
    long newPos = pos + size;
    ByteBuffer buffer2 = (ByteBuffer) dataSource.source;
    // Sets the source buffer's position to the start offset plus size, just past this box's bytes.
    buffer2.position((int) newPos);
    this.parsed = false;
    this.parsing = false;
    parse();
  }

  public final synchronized void ensureMapped() {
    if (!parsed) {
      try {
        // keeps the IOException handler below reachable for the compiler
        if (false) {
          throw (IOException) null;
        }
        LogHelper logger = LOG;
        String str = type;
        logger.debug(
            str.length() != 0 ? "mem mapping " + str : new String("mem mapping "));
        ProgramBinder programBinder = dataSource;
        long j = this.offset;
        long j2 = this.size;
        ByteBuffer byteBuffer = (ByteBuffer) programBinder.source;
        int position = byteBuffer.position();
        // E.g. offset 100 and size 40 give a slice of bytes 100 to 139; the saved position is
        // restored afterwards so the shared source buffer keeps its place.
        byteBuffer.position((int) j);
        ByteBuffer slice = byteBuffer.slice();
        ((Buffer) slice).limit((int) j2);
        byteBuffer.position(position);
        buffer = slice;
        parsed = true;
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
  }

  public final synchronized void parse() {
    ensureMapped();
    LogHelper logger = LOG;
    String str = this.type;
    logger.debug(
        str.length() != 0 ? "parsing details of " + str : new String("parsing details of "));
    ByteBuffer byteBuffer = this.buffer;
    if (byteBuffer != null) {
      this.parsing = true;
      ((Buffer) byteBuffer).rewind();
      parseContent(byteBuffer);
      if (byteBuffer.remaining() > 0) {
        byteBuffer.slice();
      }
      // Clearing the buffer while parsed stays true makes later parse calls skip both mapping and
      // parseContent.
      this.buffer = null;
    }
  }
}
