/*
 * Message type holding one optional ConfigValue2 with a presence bit and a registered default
 * instance. The base class reaches building, parsing and instance creation through dynamicMethod,
 * which answers by operation number. Readers always get a non-null value from getConfig, even when
 * nothing was set.
 */
package unnamed;

public final class ConfigMessage2 extends ContentDelegate {

    private static final ConfigMessage2 DEFAULT_INSTANCE = new ConfigMessage2();
    private int bitField0;
    private ConfigValue2 config;

    static {
        ContentDelegate.registerDefaultInstance(ConfigMessage2.class, DEFAULT_INSTANCE);
    }

    public static ConfigBuilder2 newBuilder() {

        return (ConfigBuilder2) DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessage2 parseFrom(final CodedInputStream codedInputStream,
                                           final ExtensionRegistryLite extensionRegistryLite) throws
            InvalidProtocolBufferException {

        return (ConfigMessage2) ContentDelegate.parsePartialFrom(ConfigMessage2.DEFAULT_INSTANCE,
                codedInputStream, extensionRegistryLite);
    }

    public static void setConfig(final ConfigMessage2 message, final ConfigValue2 config) {

        message.config = config;
        // Bit 0 of bitField0 records that config was set.
        message.bitField0 |= 1;
    }

    @Override
    public final Object dynamicMethod(final int i) {

        // Operation numbers are shifted by one: 3 gives message info, 4 a new empty message, 5 a
        // builder, 6 the default instance; any other number, such as 7, gives null.
        switch (i - 1) {
            case 2:
                final Object[] objArr = {"", ""};
                final ConfigMessage2 defaultInstance = ConfigMessage2.DEFAULT_INSTANCE;
                return new RawMessageInfoLite(defaultInstance, "", objArr);
            case 3:
                return new ConfigMessage2();
            case 4:
                return new ConfigBuilder2(ConfigMessage2.DEFAULT_INSTANCE);
            case 5:
                return ConfigMessage2.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final ConfigValue2 getConfig() {

        final ConfigValue2 configValue2 = this.config;
        // An unset field reads as ConfigValue2's default; bitField0 is not consulted here.
        if (configValue2 == null) {
            return ConfigValue2.getDefaultInstance();
        }
        return configValue2;
    }
}
