/*
 * Accumulates byte fragments into a growable buffer while capturing is set; totalLength counts the
 * bytes held.
 */
package unnamed;

import java.util.Arrays;

public final class NalUnitBuffer {
    public static final byte[] START_CODE = {0, 0, 1};
    public byte[] buffer;
    public boolean capturing;
    public byte frameType;
    public int totalLength;
    public int writeOffset;

    public final void appendFragment(byte[] data, int offset, int limit) {
        if (!capturing) {
            return;
        }
        int length = limit - offset;
        byte[] buffer = this.buffer;
        int required = totalLength + length;
        // For example, with capacity 10, totalLength 8 and a 5-byte fragment, required is 13 and
        // the buffer grows to 26.
        if (buffer.length < required) {
            // grow to twice the needed size
            buffer = Arrays.copyOf(buffer, required + required);
            this.buffer = buffer;
        }
        System.arraycopy(data, offset, buffer, totalLength, length);
        totalLength += length;
    }
}
