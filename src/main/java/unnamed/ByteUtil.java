/*
 * Shared byte helpers: a reusable zero-length array, a rolling hash over a byte range, and a
 * thrower for enum values with no number.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class ByteUtil {

    public static final byte[] EMPTY_BYTES;

    static {
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        ByteInput.create(EMPTY_BYTES, 0, 0);
    }

    /**
     * Folds bytes[offset] up to bytes[offset+min-1] into hash as hash*31+byte. Bytes are signed,
     * so 0xFF adds -1.
     */
    public static int hashBytes(int hash, byte[] bytes, int offset, int min) {
        for (int i = offset; i < offset + min; i++) {
            hash = (hash * 31) + bytes[i];
        }
        return hash;
    }

    public static void throwUnknownEnumValue() {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
