/*
 * Holds its own copy of a byte array, compares and hashes it by content, and prints it as
 * lowercase hex.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayValue {
    public final byte[] bytes;

    public ByteArrayValue(int length, byte[] data) {
        // Copies the first length bytes of data into a new array; System.arraycopy throws if data
        // is shorter.
        bytes = new byte[length];
        System.arraycopy(data, 0, bytes, 0, length);
    }

    public static ByteArrayValue copyOf(byte[] data) {
        if (data != null) {
            int length = data.length;
            int dataLength = data.length;
            if (length > dataLength) {
                length = dataLength;
            }
            return new ByteArrayValue(length, data);
        }
        // Null input goes to AssertionHelper.fail; if that returns, the result is null.
        AssertionHelper.fail("data must be non-null");
        return null;
    }

    public final byte[] toByteArray() {
        byte[] bytes = this.bytes;
        byte[] copy = new byte[bytes.length];
        System.arraycopy(bytes, 0, copy, 0, bytes.length);
        return copy;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof ByteArrayValue && Arrays.equals(((ByteArrayValue)o).bytes, bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(bytes.length + bytes.length);
        for (byte value : bytes) {
            // Each byte yields two hex digits, high nibble first, so 0x0A prints as 0a and -1 as
            // ff. The extra capacity of 7 covers "Bytes(" and the closing parenthesis.
            sb.append("0123456789abcdef".charAt((value & 0xFF) >> 4))
                    .append("0123456789abcdef".charAt(value & 0x0F));
        }
        return ProtoFieldKind.concat(new StringBuilder(sb.toString().length() + 7), "Bytes(", sb.toString(), ")");
    }
}
