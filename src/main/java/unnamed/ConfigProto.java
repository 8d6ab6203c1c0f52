/*
 * Message type holding a key, a value, an int version and optional metadata, with one shared
 * default instance registered when the class loads. parseFrom and newBuilder both start from that
 * default, and dynamicMethod supplies its schema, fresh instances and builders on request. Only
 * metadata records presence, through bit 1 of bitField0.
 */
package unnamed;

import java.util.Objects;

public final class ConfigProto extends GeneratedMessage {
    private int bitField0;
    private Data key;
    private ConfigMetadata metadata;
    private int version;
    private Data value;

    static {
        ConfigProto configProto = new ConfigProto();
        DEFAULT_INSTANCE = configProto;
        GeneratedMessage.registerDefaultInstance(ConfigProto.class, configProto);
    }

    public ConfigProto() {
        // key and value start as Data.EMPTY and their setters reject null, so their getters never
        // return null.
        Data data = Data.EMPTY;
        this.key = data;
        this.value = data;
    }

    public static ConfigProto parseFrom(Data byteString, ExtensionRegistry registry) {
        return (ConfigProto) GeneratedMessage.parseFrom(DEFAULT_INSTANCE, byteString, registry);
    }

    public static ConfigProtoBuilder newBuilder() {
        return (ConfigProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final Data getKey() {
        return this.key;
    }

    public final Data getValue() {
        return this.value;
    }

    /**
     * The argument is ignored; version is always reset to 0.
     */
    public final void clearVersion(int i) {
        this.version = 0;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setMetadata(ConfigMetadata newMetadata) {
        this.metadata = newMetadata;
        // Bit 1 of bitField0 records that metadata was set.
        this.bitField0 |= 1;
    }
    public final ConfigMetadata getMetadata() {
        ConfigMetadata current = this.metadata;
        // Missing metadata reads as ConfigMetadata's default instance, so callers never get null.
        return current == null ? ConfigMetadata.getDefaultInstance() : current;
    }

    public final void setKey(Data byteString) {
        Objects.requireNonNull(byteString);
        this.key = byteString;
    }

    public final void setValue(LiteralData data) {
        Objects.requireNonNull(data);
        this.value = data;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage message) {
        // Ordinal 2 yields the schema description, 3 a fresh empty message and 4 a builder on the
        // default; any other ordinal returns null.
        switch (StringFormat.methodOrdinal(i)) {
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new ConfigProto();
            case 4:
                return new ConfigProtoBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public static ConfigProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final int DEFAULT_VALUE = 0;
    private static final ConfigProto DEFAULT_INSTANCE;
}
