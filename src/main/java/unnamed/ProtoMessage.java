/*
 * Message type with a string label, an entry list and a bit field. Its static initializer creates
 * the single DEFAULT_INSTANCE and passes it to ml6.s.
 */
package unnamed;

public final class ProtoMessage extends ml6 {
    private static final ProtoMessage DEFAULT_INSTANCE;

    static {
        ml6.s(ProtoMessage.class, DEFAULT_INSTANCE = new ProtoMessage());
    }

    private String label = "";
    private MessageList entries = ArrayMessageList.EMPTY;
    private int bitField;

    @Override
    public final Object u(final int i, final ml6 message) {
        // The raw code is mapped by ProtoFieldKind.toOrdinal. Ordinal 2 returns message info built
        // on the default instance, 3 returns a fresh instance, 4 returns a provider wrapping the
        // default instance, and anything else returns null.
        final int j = ProtoFieldKind.toOrdinal(i);
        switch (j) {
            case 2: {
                final Object[] objects = {"", "", ""};
                final ProtoMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo2(defaultInstance, "", objects);
            }
            case 3: {
                return new ProtoMessage();
            }
            case 4: {
                return new DefaultInstanceProvider(ProtoMessage.DEFAULT_INSTANCE);
            }
            default: {
                return null;
            }
        }
    }
}
