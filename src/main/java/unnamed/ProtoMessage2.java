/*
 * Message type whose default instance is registered when the class loads. That instance backs
 * parsing, builders and the runtime hooks in dynamicMethod. It has no declared fields beyond a bit
 * field and the unknown-field data, which starts as Data.EMPTY.
 */
package unnamed;

import java.util.Objects;

public final class ProtoMessage2 extends GeneratedMessage {

    public static final int FIELD_NUMBER = 0;
    /**
     * Static initializers run in text order, so this exists before the static block registers it.
     */
    private static final ProtoMessage2 DEFAULT_INSTANCE = new ProtoMessage2();
    private int bitField;
    private Data unknownFields;

    public static ProtoMessage2 parseFrom(Data data, ExtensionLookup extensions) {
        return (ProtoMessage2) GeneratedMessage.parseMessage(DEFAULT_INSTANCE, data, extensions);
    }

    public static ProtoMessage2Builder newBuilder() {
        return (ProtoMessage2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
    }

    public ProtoMessage2() {
        this.unknownFields = Data.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage message) {
        // Index 2 yields message info for the default instance, 3 a fresh empty message and 4 a
        // builder seeded with the default; any other index yields null.
        switch(ProtoFieldKind.methodIndex(method)) {
        case 2:
            Object[] objects = new Object[]{"", ""};
            ProtoMessage2 instance = DEFAULT_INSTANCE;
            return new RawMessageInfo2(instance, "", objects);
        case 3:
            return new ProtoMessage2();
        case 4:
            return new ProtoMessage2Builder(DEFAULT_INSTANCE);
        default:
            return null;
        }
    }

    public final int getBitField() {
        return this.bitField;
    }

    public final Data getUnknownFields() {
        return this.unknownFields;
    }

    public final void setUnknownFields(Data unknownFields) {
        // A null argument throws NullPointerException, so the field stays non-null.
        Objects.requireNonNull(unknownFields);
        this.unknownFields = unknownFields;
    }
}
