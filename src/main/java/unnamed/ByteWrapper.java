/*
 * Immutable holder for one byte, set once by the constructor.
 */
package unnamed;

public final class ByteWrapper {
    public final byte value;

    public ByteWrapper(byte b) {
        this.value = b;
    }
}
