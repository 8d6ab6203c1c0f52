/*
 * Reads and writes doubles, floats and booleans at a raw offset within an object, using the
 * sun.misc.Unsafe held by the superclass. Doubles and floats travel as their raw long and int bits
 * through Unsafe's integer accessors. Booleans are handed to MemoryBridge, which takes its direct
 * or its safe path according to its static useDirect flag. Each method switches on mode, but the
 * case 0 and default branches run the same code, so results do not depend on mode.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public final byte mode;

    public UnsafeMemoryAccessor(Unsafe unsafe, byte mode) {
        super(unsafe);
        this.mode = mode;
    }

    @Override
    public final double getDouble(Object obj, long offset) {
        switch (this.mode) {
            case 0: {
                // Reads 8 bytes as a long and reinterprets the bits without numeric conversion;
                // for example, bits 0x3FF0000000000000 give 1.0.
                return Double.longBitsToDouble(this.unsafe.getLong(obj, offset));
            }
            default: {
                return Double.longBitsToDouble(this.unsafe.getLong(obj, offset));
            }
        }
    }

    @Override
    public final float getFloat(Object obj, long offset) {
        switch (this.mode) {
            case 0: {
                // Reinterprets 4 raw bytes, so bits 0x3F800000 give 1.0f.
                return Float.intBitsToFloat(this.unsafe.getInt(obj, offset));
            }
            default: {
                return Float.intBitsToFloat(this.unsafe.getInt(obj, offset));
            }
        }
    }

    @Override
    public final boolean getBoolean(Object obj, long offset) {
        switch (this.mode) {
            case 0: {
                // useDirect is read on every call, so a change to the flag takes effect at the
                // next access.
                return MemoryBridge.useDirect ? MemoryBridge.getDirect(obj, offset) : MemoryBridge.getSafe(obj, offset);
            }
            default: {
                return MemoryBridge.useDirect ? MemoryBridge.getDirect(obj, offset) : MemoryBridge.getSafe(obj, offset);
            }
        }
    }

    @Override
    public final void putDouble(Object obj, long offset, double value) {
        switch (this.mode) {
            case 0: {
                // doubleToLongBits turns every NaN into the single canonical NaN bit pattern
                // before it is stored.
                this.unsafe.putLong(obj, offset, Double.doubleToLongBits(value));
                break;
            }
            default: {
                this.unsafe.putLong(obj, offset, Double.doubleToLongBits(value));
                break;
            }
        }
    }

    @Override
    public final void putFloat(Object obj, long offset, float value) {
        switch (this.mode) {
            case 0: {
                // floatToIntBits likewise stores all NaN values as the canonical NaN pattern.
                this.unsafe.putInt(obj, offset, Float.floatToIntBits(value));
                break;
            }
            default: {
                this.unsafe.putInt(obj, offset, Float.floatToIntBits(value));
                break;
            }
        }
    }

    @Override
    public final void putBoolean(Object obj, long offset, boolean value) {
        switch (this.mode) {
            case 0: {
                if (MemoryBridge.useDirect) {
                    MemoryBridge.putDirect(obj, offset, value);
                    break;
                }
                MemoryBridge.putSafe(obj, offset, value);
                break;
            }
            default: {
                if (MemoryBridge.useDirect) {
                    MemoryBridge.putDirect(obj, offset, value);
                    break;
                }
                MemoryBridge.putSafe(obj, offset, value);
                break;
            }
        }
    }
}
