/*
 * Message with two Data fields, key and value, whose presence is recorded as bits in bitField0. A
 * single default instance is registered statically and backs newBuilder and the builder case.
 * dynamicMethod switches on ProtoFieldKind.toOrdinal(mode): 0 reads the cached byte, 1 stores 0 or
 * 1 by whether options is null, 2 returns field info, 3 a new instance, 4 a builder. Other
 * ordinals return null.
 */
package unnamed;

import java.util.Objects;

public final class KeyValueMessage extends GeneratedMessage {
    private static final KeyValueMessage DEFAULT_INSTANCE = new KeyValueMessage();
    private int bitField0;
    private Data key;
    private Data value;
    /**
     * Starts at 2; case 1 of dynamicMethod overwrites it with 0 or 1.
     */
    private byte memoizedIsInitialized = 2;

    static {
        GeneratedMessage.registerDefaultInstance(KeyValueMessage.class, DEFAULT_INSTANCE);
    }

    public KeyValueMessage() {
        // Both fields start as Data.EMPTY, and the setters reject null, so neither field is ever
        // null.
        value = key = Data.EMPTY;
    }

    public static KeyValueMessageBuilder newBuilder() {
        return (KeyValueMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(final int mode, final GeneratedMessage options) {
        switch (ProtoFieldKind.toOrdinal(mode)) {
            case 0:
                return this.memoizedIsInitialized;
            case 1:
                byte memoizedIsInitialized;
                if (options == null) {
                    memoizedIsInitialized = 0;
                } else {
                    memoizedIsInitialized = 1;
                }
                this.memoizedIsInitialized = memoizedIsInitialized;
                return null;
            case 2:
                return new RawMessageInfo2(KeyValueMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new KeyValueMessage();
            case 4:
                return new KeyValueMessageBuilder(KeyValueMessage.DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public final void setKey(final ArrayByteString value) {
        Objects.requireNonNull(value);
        // Bit 0x1 marks key as set and 0x2 marks value, so setting both gives bitField0 = 0x3.
        this.bitField0 |= 0x1;
        this.key = value;
    }

    public final void setValue(final Data value) {
        Objects.requireNonNull(value);
        this.bitField0 |= 0x2;
        this.value = value;
    }
}
