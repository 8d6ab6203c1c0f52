/*
 * Message with a version int and an optional nested DetailsMessage, built on the same
 * default-instance and dynamicMethod pattern as ClientOptionsMessage. Here index 2 returns a
 * CompactMessageInfo with three entries.
 */
package unnamed;

public final class SettingsMessage extends LiteMessageBase {
    private static final SettingsMessage DEFAULT_INSTANCE;
    /**
     * Bit 1 records that details was set. setVersion leaves the bit field unchanged.
     */
    private int bitField;
    private int version;
    private DetailsMessage details;

    public final void setVersion(int value) {
        this.version = value;
    }

    public final void setDetails(DetailsMessage details) {
        this.details = details;
        this.bitField |= 1;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessageBase other) {
        switch (MiscUtils.toSwitchIndex(method)) {
            case 4:
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            case 2: {
                Object[] list = new Object[]{"", "", ""};
                return new CompactMessageInfo(DEFAULT_INSTANCE, "", list);
            }
            case 3:
                return new SettingsMessage();
        }
        return null;
    }

    public static SettingsMessage parseFrom(Data data, ExtensionLookup extensionRegistry) {
        return (SettingsMessage) LiteMessageBase.parse(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SettingsMessageBuilder newBuilder() {
        return (SettingsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final int getVersion() {
        return version;
    }

    public final DetailsMessage getDetails() {
        DetailsMessage result = details;
        // Unset details are reported as DetailsMessage.getDefault() rather than null.
        return result == null ? DetailsMessage.getDefault() : result;
    }

    static {
        SettingsMessage instance = new SettingsMessage();
        DEFAULT_INSTANCE = instance;
        LiteMessageBase.registerDefault(SettingsMessage.class, instance);
    }
}
