/*
 * Exposes the first length bytes of a backing array as a byte string, with a bounds-checked read
 * and an unchecked one.
 */
package unnamed;

public final class BoundedByteArray extends ByteStringBase {
  public final int length;

  public BoundedByteArray(int length, byte[] source) {
    super(source);
    checkRange(0, length, source.length);
    this.length = length;
  }

  @Override
  public final int size() {
    return this.length;
  }

  @Override
  public final byte byteAt(int index) {
    // One sign test covers both bounds: with length 4, index 4 gives 4-5=-1 and index -1 is itself
    // negative, so either makes the OR negative.
    if ((index | this.length - (index + 1)) < 0) {
      if (index < 0) {
        throw new ArrayIndexOutOfBoundsException(Log2.format(index, "Index < 0: "));
      } else {
        throw new ArrayIndexOutOfBoundsException(StringFormat.format("Index > length: ", index, this.length, ", "));
      }
    } else {
      return this.bytes[index];
    }
  }

  @Override
  public final byte internalByteAt(int index) {
    // Does no bounds check, so callers must pass an index below length.
    return this.bytes[index];
  }
}
