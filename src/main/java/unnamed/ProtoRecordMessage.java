/*
 * Message class with three byte fields, each starting as Data.EMPTY, plus a bit field. The static
 * block creates the single default instance and registers it through ml6 before u can hand it out.
 */
package unnamed;

public final class ProtoRecordMessage extends ml6 {
    private static final ProtoRecordMessage DEFAULT_INSTANCE;
    private int bitField;
    private Data firstBytes = Data.EMPTY;
    private Data secondBytes;
    private Data thirdBytes;

    static {
        ProtoRecordMessage protoRecordMessage = new ProtoRecordMessage();
        DEFAULT_INSTANCE = protoRecordMessage;
        ml6.s(ProtoRecordMessage.class, protoRecordMessage);
    }

    @Override // unnamed.ml6
    public final Object u(int i, ml6 message) {
        // The ordinal picks the result: 2 gives message info built on the default instance, 3 a
        // new empty message, 4 a provider of the default instance, anything else null.
        int index = StringFormat.toOrdinal(i);
        if (index != 2) {
            if (index == 3) {
                return new ProtoRecordMessage();
            }
            if (index != 4) {
                return null;
            }
            return new DefaultInstanceProvider(DEFAULT_INSTANCE);
        }
        return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
    }

    {
        Data data = Data.EMPTY;
        this.secondBytes = data;
        this.thirdBytes = data;
    }
}
