/*
 * Message type whose behaviour is reached through dynamicMethod. It maps the ordinal from
 * StringFormat.ordinalOf to one of five results: the memoized flag, setting that flag, message
 * info, a new instance or a provider of the default instance. The static block registers the
 * default instance with GeneratedMessage when the class loads.
 */
package unnamed;

public final class ProtoMessage3 extends GeneratedMessage {
    private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();
    private int bitField;
    private HeaderMessage header;
    private int count;
    private byte memoizedIsInitialized = 2;
    private ProtoList items = ProtoLists.emptyList;
    private Data key = Data.empty;
    /**
     * key, value and extra all start as the same Data.empty object.
     */
    private Data value = key;
    private Data extra = value;

    static {
        GeneratedMessage.registerDefault(ProtoMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage generatedMessage) {
        int ordinal = StringFormat.ordinalOf(i);
        if (ordinal == 0) {
            return memoizedIsInitialized;
        }
        if (ordinal == 1) {
            // A null argument stores 0, any other stores 1.
            memoizedIsInitialized = generatedMessage == null ? (byte) 0 : (byte) 1;
            return null;
        }
        if (ordinal == 2) {
            return new RawMessageInfo2(
                    DEFAULT_INSTANCE, "", new Object[]{"", "", "", KeyValueMessage.class, "", "", "", ""});
        }
        if (ordinal == 3) {
            return new ProtoMessage3();
        }
        if (ordinal != 4) {
            return null;
        }
        return new DefaultInstanceProvider(DEFAULT_INSTANCE);
    }
}
