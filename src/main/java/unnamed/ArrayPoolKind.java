/*
 * Describes one of two pooled array kinds chosen by the kind byte. Zero means byte arrays with
 * element size 1; any other value means int arrays with element size 4, with a matching name.
 */
package unnamed;

public final class ArrayPoolKind {

    public final int getElementSize() {
        int i = this.kind;
        if (i != 0) {
            return 4;
        }
        return 1;
    }

    public final String getName() {
        int i = this.kind;
        if (i != 0) {
            return "IntegerArrayPool";
        }
        return "ByteArrayPool";
    }

    /**
     * Casts obj to the array type of this kind, so passing the other kind's array throws
     * ClassCastException.
     */
    public final int getLength(Object obj) {
        int i = this.kind;
        if (i != 0) {
            return ((int[])obj).length;
        }
        return ((byte[])obj).length;
    }

    public ArrayPoolKind(byte b) {
        this.kind = b;
    }

    // 0 selects byte arrays, any other value int arrays
    public final byte kind;
}
