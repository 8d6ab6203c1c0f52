/*
 * Bind methods work only when tag is 1, and position2 and readInto only when tag is 2. close
 * switches on the same tag to release sw, and tag 0 relies on sw being set elsewhere because no
 * constructor fills it.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.zip.Inflater;

/**
 * Wraps an SQLite program, a byte buffer or an inflater; {@code tag} tells which one {@code sw} holds.
 */
public class ProgramBinder implements Closeable {
  public Object sw;
  public final byte tag;

  public ProgramBinder(byte tag) {
    this.tag = tag;
    switch (tag) {
      case 3:
        // true selects nowrap mode, which expects raw deflate data with no zlib header or
        // checksum.
        sw = new Inflater(true);
        return;
      default:
        return;
    }
  }

  public ProgramBinder(ByteBuffer byteBuffer) {
    tag = 2;
    // duplicate shares content but has its own position and limit, so reads here leave the
    // caller's position unchanged.
    this.sw = byteBuffer.duplicate();
  }

  public ProgramBinder(SQLiteProgram program) {
    tag = 1;
    this.sw = program;
  }

  private final void doNothing() {}

  @Override
  public final void close() {
    switch(tag) {
      case 0:
        if ((AttachedBuffer)sw != null) {
          sw = null;
        } else {
          Logger2.illegalState("not attached to a buffer");
        }
        break;
      case 1:
        ((SQLiteProgram)sw).close();
        break;
      case 2:

        break;
      // Any tag other than 0 to 2, including 3, is treated as holding an Inflater.
      default:
        ((Inflater)sw).end();
    }

  }

  public void bindNull2(int index) {
    ((SQLiteProgram)sw).bindNull(index);
  }

  public void bindLong2(int index, long value) {
    ((SQLiteProgram)sw).bindLong(index, value);
  }

  public void bindDouble2(int index, double value) {
    ((SQLiteProgram)sw).bindDouble(index, value);
  }

  public void bindString2(int index, String value) {
    ((SQLiteProgram)sw).bindString(index, value);
  }

  public void bindBytes(int index, byte[] value) {
    ((SQLiteProgram)sw).bindBlob(index, value);
  }

  public long position2() {
    return ((ByteBuffer)sw).position();
  }

  public int readInto(ByteBuffer target) {
      if (((ByteBuffer)sw).remaining() == 0 && target.remaining() > 0) {
        // -1 marks end of data only while the target still has room; with a full target, 0 is
        // returned.
        return -1;
      } else {
        // Example: 10 bytes of room with 4 bytes left copies 4 and returns 4.
        byte[] chunk = new byte[Math.min(target.remaining(), ((ByteBuffer)sw).remaining())];
        ((ByteBuffer)sw).get(chunk);
        target.put(chunk);
        return chunk.length;
      }
  }
}
