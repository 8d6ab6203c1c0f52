/*
 * Message class with one optional ConfigValue field whose presence is tracked in a bit field. The
 * static block creates and registers a default instance; dispatch uses it to return message info,
 * new instances or builders, and newBuilder gets its builder from it.
 */
package unnamed;

public final class ConfigMessage3 extends GeneratedMessage {
    private static final ConfigMessage3 DEFAULT_INSTANCE;
    private int bitField0;
    private ConfigValue config_;

    public static MessageBuilder2 newBuilder() {
        return (MessageBuilder2) DEFAULT_INSTANCE.newMutable();
    }

    @Override
    public final Object dispatch(int i, GeneratedMessage message) {
        // Method kinds 2, 3 and 4 yield message info, a new empty message and a builder; any other
        // kind yields null.
        switch (ProtoFieldKind.getMethod(i)) {
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new ConfigMessage3();
            case 4:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    static {
        ConfigMessage3 defaultInstance = new ConfigMessage3();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ConfigMessage3.class, defaultInstance);
    }

    public ConfigMessage3() {
    }

    public final void setConfig(ConfigValue configValue) {
        this.config_ = configValue;
        // Bit 0 records that config has been set.
        this.bitField0 |= 1;
    }
}
