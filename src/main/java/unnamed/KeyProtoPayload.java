/*
 * Message holding key bytes, optional parameters and a variant number, with a default instance
 * registered when the class loads. parseFrom decodes Data against that default with the given
 * extension lookup. dynamicMethod returns a builder, a new instance or schema info by kind.
 * bitField0 records whether parameters were set.
 */
package unnamed;

import java.util.Objects;

public final class KeyProtoPayload
        extends ProtoMessageBase {
    private static final KeyProtoPayload DEFAULT_INSTANCE;
    private int bitField0;
    private Data keyValue;
    private KeyParameters params;
    private int variant;

    static {
        DEFAULT_INSTANCE = new KeyProtoPayload();
        ProtoMessageBase.registerDefaultInstance(KeyProtoPayload.class, KeyProtoPayload.DEFAULT_INSTANCE);
    }

    public KeyProtoPayload() {
        // Key bytes start as Data.EMPTY rather than null.
        keyValue = Data.EMPTY;
    }

    public static KeyProtoPayloadBuilder newBuilder() {
        return (KeyProtoPayloadBuilder)KeyProtoPayload.DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyProtoPayload parseFrom(Data data, ExtensionLookup extensions) {
        return (KeyProtoPayload)ProtoMessageBase.parseMessage(KeyProtoPayload.DEFAULT_INSTANCE, data, extensions);
    }

    @Override
    public final Object dynamicMethod(int n, ProtoMessageBase message) {
        switch (ProtoFieldKind.ordinalOf(n)) {
            case 4: {
                final KeyProtoPayloadBuilder builder = new KeyProtoPayloadBuilder(KeyProtoPayload.DEFAULT_INSTANCE);
                return builder;
            }
            case 3: {
                final KeyProtoPayload keyProtoPayload = new KeyProtoPayload();
                return keyProtoPayload;
            }
            case 2: {
                Object[] objects = new Object[] { "", "", "", "" };
                return new MessageSchemaInfo(KeyProtoPayload.DEFAULT_INSTANCE, "", objects);
            }
            default: {
                // Kinds other than 2, 3 and 4 yield null.
                return null;
            }
        }
    }

    public final Data getKeyValue() {
        return keyValue;
    }

    public final KeyParameters getParams() {
        final KeyParameters params = this.params;
        // When no parameters were set, KeyParameters' default instance is returned in place of
        // null.
        return (params == null) ? KeyParameters.getDefaultInstance() : params;
    }

    public final int getVariant() {
        return variant;
    }

    public final void setKeyValue(final Data keyValue) {
        // Null is rejected with a NullPointerException.
        Objects.requireNonNull(keyValue);
        this.keyValue = keyValue;
    }

    public final void setParams(final KeyParameters params) {
        this.params = params;
        // Bit 0 marks the parameters as present.
        this.bitField0 |= 0x1;
    }

    public final void setVariant(final int variant) {
        this.variant = variant;
    }
}
