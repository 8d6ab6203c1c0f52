/*
 * Reads the bytes of a Data source in order, from index 0 up to the size read once at
 * construction; hasNext and nextByte share the index.
 */
package unnamed;

public final class ByteSourceIterator extends ByteIteratorBase {
    public int index;
    public final int size;
    public final Data source;

    public ByteSourceIterator(Data source) {
        super((byte) 7);
        this.source = source;
        this.index = 0;
        this.size = source.size();
    }

    @Override
    public final boolean hasNext() {
        int current = this.index;
        return current < this.size;
    }

    @Override
    public final byte nextByte() {
        int current = this.index;
        if (current < this.size) {
            this.index = current + 1;
            return this.source.byteAt(current);
        } else {
            // Past the end, Errors.noSuchElement is called, and 0 is returned only if that call
            // returns.
            Errors.noSuchElement();
            return 0;
        }
    }

}
