/*
 * Exposes a byte array as a byte sequence whose size is the array length and whose offset is
 * always zero. Reads go straight to the array. Equality compares content with any other
 * ByteSequence of the same size. Two instances of this class first compare their cached hashes,
 * but only when both have been computed, and then compare the bytes one by one. Any other sequence
 * type is asked to compare itself against this one.
 */
package unnamed;

import java.util.Objects;

public class ArrayByteString2 extends IterableBase {
    private static final long serialVersionUID = 1L;
    /**
     * The constructor stores the caller's array without copying it, so later writes to that array
     * change this sequence's content and size.
     */
    public final byte[] bytes;

    public ArrayByteString2(byte[] bytes) {
        this.hash = 0;
        Objects.requireNonNull(bytes);
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (obj == this) {
            return true;
        }
        result = obj instanceof ByteSequence;
        if (!result) {
            return false;
        }
        int thisSize = this.size();
        ByteSequence otherSeq = (ByteSequence) obj;
        int otherSize = otherSeq.size();
        if (thisSize != otherSize) {
            return false;
        }
        int size = this.size();
        if (size == 0) {
            return true;
        }
        // For another ByteSequence type, the call is turned around so that type's own equals
        // decides. This keeps the result the same in both directions.
        result = obj instanceof ArrayByteString2;
        if (!result) {
            return obj.equals(this);
        }
        ArrayByteString2 other = (ArrayByteString2) obj;
        int thisHash = this.hash;
        boolean thisUnset = thisHash == 0;
        int otherHash = other.hash;
        boolean otherUnset = otherHash == 0;
        // A zero hash is not computed yet, so only two computed hashes can rule out equality
        if (!thisUnset && !otherUnset && thisHash != otherHash) {
            return false;
        }
        if (size > other.size()) {
            ByteRanges.checkLength(size, this.size());
            return false;
        }
        if (size > other.size()) {
            int i = size;
            int j = other.size();
            String errorMessage = "Ran off end of other: " + 0 + ", " + i + ", " + j;
            throw new IllegalArgumentException(errorMessage);
        }
        byte[] otherBytes = other.bytes;
        // Both offsets are zero, so the loop walks both arrays in step from index 0. For size 3 it
        // compares the pairs at 0, 1 and 2, and returns true when i reaches 3.
        int limit = this.offset() + size;
        int thisOffset = this.offset() + 0;
        int otherOffset = other.offset() + 0;
        int i = thisOffset;
        int j = otherOffset;
        do {
            if (i >= limit) {
                return true;
            }
            byte thisByte = this.bytes[i];
            byte otherByte = otherBytes[j];
            if (thisByte != otherByte) {
                return false;
            }
            i++;
            j++;
        } while (true);
    }

    @Override
    public void copyTo(int index, byte[] data) {
        byte[] bytes = this.bytes;
        System.arraycopy(bytes, 0, data, 0, index);
    }

    @Override
    public byte internalByteAt(int index) {
        return this.bytes[index];
    }

    /**
     * A zero offset means the whole array is the content. The equality loop depends on this.
     */
    public int offset() {
        return 0;
    }

    @Override
    public int size() {
        return bytes.length;
    }
}
