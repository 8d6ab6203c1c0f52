/*
 * Message with an optional name, timestamp and payload; hasName, hasTimestamp and hasPayload test
 * flag bits 1, 2 and 4. One default instance is created and registered with GeneratedMessage when
 * the class loads. dispatchOperation returns message info, a new instance or a builder, depending
 * on the operation index.
 */
package unnamed;

public final class RequestProto extends GeneratedMessage {
    private static final RequestProto DEFAULT_INSTANCE;
    private int flags;
    private long timestamp;
    private String name = "";
    private Data payload = Data.EMPTY;

    static {
        RequestProto defaultInstance = new RequestProto();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(RequestProto.class, defaultInstance);
    }

    public static RequestProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasTimestamp() {
        return (this.flags & 2) != 0;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasPayload() {
        return (this.flags & 4) != 0;
    }

    public final Data getPayload() {
        return this.payload;
    }

    @Override
    public final Object dispatchOperation(int i, GeneratedMessage generatedMessage) {
        // Index 2 gives message info tied to the default instance, 3 a new empty message, 4 a
        // builder over the default instance, and any other index null.
        int i2 = StringFormat.methodIndex(i);
        if (i2 == 2) {
            return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        if (i2 == 3) {
            return new RequestProto();
        }
        if (i2 != 4) {
            return null;
        }
        return new RequestProtoBuilder(DEFAULT_INSTANCE);
    }

    public final boolean hasName() {
        return (this.flags & 1) != 0;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
