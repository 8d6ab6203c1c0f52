/*
 * Reads samples one at a time from a byte source whose header, starting at offset 12, holds the
 * sample size in bits and then the sample count. Each readNibble call returns the next unsigned
 * value: 16 bits, 8 bits, or 4 bits for any other size. In 4-bit mode nibbleIndex and a cached
 * byte let two calls share one byte.
 */
package unnamed;

public final class NibbleReader implements SampleStream {
    public final ByteSource buffer;
    public final int sampleSizeBits;
    public final int sampleCount;
    public int nibbleIndex;
    public short cachedValue;

    public NibbleReader(SampleBox sampleBox) {
        ByteSource data = sampleBox.data;
        this.buffer = data;
        data.setPosition(12);
        // Only the low byte of the first header int counts as the size.
        this.sampleSizeBits = data.readInt() & 0xFF;
        this.sampleCount = data.readInt();
    }

    @Override
    public int getSampleCount() {
        return this.sampleCount;
    }

    @Override
    public int getPaddingSize() {
        return -1;
    }

    @Override
    public int readNibble() {
        int value;
        if(this.sampleSizeBits != 8) {
            if(this.sampleSizeBits == 16) {
                value = this.buffer.readUnsignedShort();
            }
            // 4-bit values: two per byte, high nibble first
            else if(this.nibbleIndex++ % 2 != 0) {
                value = this.cachedValue & 15;
            }
            else {
                // The high nibble comes first. For example, byte 0xA7 returns 10 here, and the
                // next call returns 7 from the cache without reading.
                this.cachedValue = (short) this.buffer.readUnsignedByte();
                value = (this.cachedValue & 240) >> 4;
            }
        }
        else {
            value = this.buffer.readUnsignedByte();
        }
        return value;
    }
}
