/*
 * Immutable typed value holding key parameters, a BigInteger value, byte-array metadata and an
 * optional integer code. Its three overrides return the stored fields as they are.
 */
package unnamed;

import java.math.BigInteger;

public final class TypedValue2 extends TypedValueBase {
    public final TypedKeyParams type;
    public final BigInteger value;
    public final ByteArrayValue meta;
    public final Integer code;

    public TypedValue2(TypedKeyParams type, BigInteger value, ByteArrayValue meta, Integer code) {
        this.type = type;
        this.value = value;
        this.meta = meta;
        this.code = code;
    }

    @Override
    public final ByteArrayValue getMeta() {
        return this.meta;
    }

    @Override
    public final KeyParams getType() {
        return this.type;
    }

    @Override
    public final Integer getCode() {
        return this.code;
    }
}
