/*
 * Message type with an int version and a long timestamp. A single default instance, created and
 * registered with the base class in the static initializer, backs newBuilder and the u dispatch,
 * which hand out builders and fresh instances.
 */
package unnamed;

public final class VersionedMessage extends ml6 {
    private static final VersionedMessage DEFAULT_INSTANCE;
    private int version;
    private long timestamp;
    static {
        VersionedMessage defaultInstance = new VersionedMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ml6.s(VersionedMessage.class, defaultInstance);
    }

    public static BaseWrapper newBuilder() {
        return (BaseWrapper)VersionedMessage.DEFAULT_INSTANCE.o();
    }

    public final void setVersion(int i) {
        // Stores two less than the argument, so setVersion(5) keeps 3.
        this.version = i - 2;
    }

    @Override
    public final Object u(int i, ml6 message) {
        // Dispatches on StringFormat.ordinal(i). Case 2 describes the message against the default
        // instance, 3 makes a new instance, 4 wraps the default in a builder, and every other
        // value yields null.
        switch(StringFormat.ordinal(i)) {
            case 2: {
                Object[] objects = new Object[]{"", ""};
                VersionedMessage defaultInstance = VersionedMessage.DEFAULT_INSTANCE;
                return new mm6(defaultInstance, "", objects);
            }
            case 3: {
                return new VersionedMessage();
            }
            case 4: {
                return new BaseWrapper(VersionedMessage.DEFAULT_INSTANCE);
            }
            default: {
                return null;
            }
        }
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }
}
