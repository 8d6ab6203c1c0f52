/*
 * Wraps a whole byte array as Data and serves reads, slices, copies, hashing and comparisons
 * straight from it. Slices become DataSlice objects given the array, a start and a length.
 * Comparisons read the arrays directly when the other side is an ArrayByteString or a DataSlice,
 * and otherwise slice both sides and use equals.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * {@link Data} backed by a whole byte array.
 */
public final class ArrayByteString extends LeafData {
    /**
     * The wrapped bytes.
     */
    public final byte[] bytes;

    /**
     * Wraps the given array without copying it.
     *
     * @param bytes the array to wrap.
     */
    public ArrayByteString(final byte[] bytes) {
        // Null is rejected here, but the array is stored as given, so later writes to the caller's
        // array show through this value.
        if (bytes == null) {
            throw new NullPointerException();
        }
        this.bytes = bytes;
    }

    @Override
    public final int partialHash(int h, int offset, int length) {
        return ByteHashing.hashRange(h, bytes, offset, length);
    }

    @Override
    public final CodedReader toByteString() {
        return CodedReader.newInstance(bytes, 0, bytes.length);
    }

    @Override
    public final boolean rangeEquals(Data other, int offset, int length) {
        // Compares this value's first length bytes with other's bytes starting at offset; a length
        // longer than other is rejected with IllegalArgumentException.
        if (length > other.size()) {
            int thisSize = size();
            throw new IllegalArgumentException("Length too large: " + length + thisSize);
        }
        // Example: an other of size 10 with offset 4 and length 7 would end at 11, so it is
        // reported here; if raise returns, the answer is false.
        if (offset + length > other.size()) {
            ArgumentErrors.raise("Ran off end of other: " + offset + ", " + length + ", " + other.size());
            return false;
        }
        if (other instanceof ArrayByteString) {
            ArrayByteString that = (ArrayByteString) other;
            int thisOffset = 0;
            int thatOffset = offset;
            return Data.rangesEqual(thisOffset, thatOffset, length, this.bytes, that.bytes);
        }
        if (other instanceof DataSlice) {
            DataSlice that = (DataSlice) other;
            int thisOffset = 0;
            // A DataSlice's bytes field is its backing array and its offset is where the slice
            // starts in it, so both offsets add.
            int thatOffset = offset + that.offset;
            return Data.rangesEqual(thisOffset, thatOffset, length, this.bytes, that.bytes);
        }
        return other.slice(offset, offset + length).equals(slice(0, length));
    }

    // --------------- Implementation of abstract methods in Data. ---------------

    @Override
    public final byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public final int size() {
        return bytes.length;
    }

    @Override
    public final Data substring(int beginIndex, int endIndex) {
        final int length = Data.checkRange(beginIndex, endIndex, size());
        // Zero-length ranges return the shared EMPTY value, with checkRange supplying the length
        // from the bounds and size.
        return length == 0 ? Data.EMPTY : new DataSlice(bytes, beginIndex, length);
    }

    @Override
    public final Data slice(int beginIndex, int endIndex) {
        final int length = Data.checkRange(beginIndex, endIndex, size());
        return (length == 0) ? Data.EMPTY : new DataSlice(bytes, beginIndex, length);
    }

    @Override
    public final void copyTo(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        System.arraycopy(bytes, sourceOffset, target, targetOffset, numberToCopy);
    }

    @Override
    public final ByteBuffer asReadOnlyByteBuffer() {
        // ByteBuffer.wrap keeps the array itself, so the read-only view still reflects later
        // writes to it.
        return ByteBuffer.wrap(bytes).asReadOnlyBuffer();
    }

    @Override
    public final void writeTo(AbstractSetBase output) throws IOException {
        output.write(bytes, 0, bytes.length);
    }

    @Override
    public final String toStringLatin1() {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    @Override
    public final boolean equalsOther(final Data other) {
        // Arrays compare by content, and a slice goes through rangeEquals from offset 0. Any other
        // kind is asked to compare itself against this value.
        if (other instanceof ArrayByteString) {
            return Arrays.equals(bytes, ((ArrayByteString) other).bytes);
        } else if (other instanceof DataSlice) {
            return rangeEquals(other, 0, size());
        }
        return other.equalsOther(this);
    }
}
