/*
 * Error record for an atom whose declared size is below the minimum header size; toString formats
 * the stored values only when the detailed constructor was used.
 */
package unnamed;

public final class AtomSizeError implements AtomError {
    public long size;

    public int type;

    public final byte kind;

    public int minHeaderSize;

    @Override
    public String toString() {
        // Only the three-argument constructor sets kind 0; the no-argument one sets 1, which gives
        // Object's default text.
        switch (kind) {
            case 0:
                {
                    String typeName = Atom.typeName(type);
                    int typeLength = typeName.length();
                    long size = this.size;
                    int sizeLength = String.valueOf(size).length();
                    int minHeaderSize = this.minHeaderSize;
                    // Builder capacity: 29 covers the first two literals (22 + 7), 16 the
                    // minHeaderSize label, and the extra 1 the closing brace.
                    int capacity = LengthMath.sum(typeLength, 29, sizeLength, 16, String.valueOf(minHeaderSize).length());
                    return new StringBuilder(capacity + 1).append("AtomSizeTooSmall{type=").append(typeName).append(", size=")
                            .append(size).append(", minHeaderSize=").append(minHeaderSize).append("}").toString();
                }
            default:
                return super.toString();
        }
    }

    public AtomSizeError() {
        kind = (byte) 1;
    }

    public AtomSizeError(int type, long size, int minHeaderSize) {
        kind = (byte) 0;
        this.type = type;
        this.size = size;
        this.minHeaderSize = minHeaderSize;
    }
}
