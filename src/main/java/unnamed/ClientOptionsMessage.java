/*
 * Message holding two ints, flags and limit, with one default instance registered with
 * LiteMessageBase in the static block. dynamicMethod maps the index from MiscUtils.toSwitchIndex
 * to a builder (4), a CompactMessageInfo with two entries (2) or a fresh empty message (3), and
 * returns null for any other index.
 */
package unnamed;

public final class ClientOptionsMessage extends LiteMessageBase {
    private static final ClientOptionsMessage DEFAULT_INSTANCE;
    private int flags;
    /**
     * limit has a getter but no setter in this class.
     */
    private int limit;

    public final void setFlags(int value) {
        this.flags = value;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessageBase other) {
        switch (MiscUtils.toSwitchIndex(method)) {
            case 4:
                return new ClientOptionsBuilder(DEFAULT_INSTANCE);
            case 2: {
                Object[] list = new Object[]{"", ""};
                return new CompactMessageInfo(DEFAULT_INSTANCE, "", list);
            }
            case 3:
                return new ClientOptionsMessage();
        }
        return null;
    }

    public static ClientOptionsMessage parseFrom(Data data, ExtensionLookup extensionRegistry) {
        return (ClientOptionsMessage) LiteMessageBase.parse(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ClientOptionsBuilder newBuilder() {
        // Builders are created from the shared default instance.
        return (ClientOptionsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final int getFlags() {
        return flags;
    }

    public final int getLimit() {
        return limit;
    }

    static {
        ClientOptionsMessage instance = new ClientOptionsMessage();
        DEFAULT_INSTANCE = instance;
        LiteMessageBase.registerDefault(ClientOptionsMessage.class, instance);
    }
}
