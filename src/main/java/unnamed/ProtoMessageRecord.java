/*
 * Declares a lite protobuf-style message whose default instance is registered with LiteMessageBase
 * when the class loads. dynamicMethod maps its argument through StringFormat.methodOrdinal.
 * Ordinal 2 returns schema info built from the default instance and an object table, 3 a new empty
 * record and 4 a RecordBuilder on the default instance; any other ordinal returns null.
 */
package unnamed;

public final class ProtoMessageRecord extends LiteMessageBase {
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    private static final ProtoMessageRecord DEFAULT_INSTANCE = new ProtoMessageRecord();
    private int bitField;
    private ProtoSettings detail;
    private int count;
    private RecordExtras extras;
    /**
     * The repeated items field starts as the shared empty list.
     */
    private ProtoList items = ProtoArrayList.EMPTY;

    static {
        LiteMessageBase.registerDefaultInstance(ProtoMessageRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, LiteMessageBase message) {
        int methodIndex = StringFormat.methodOrdinal(i);
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex != 4) {
                    return null;
                }
                return new RecordBuilder(DEFAULT_INSTANCE);
            }
            ProtoMessageRecord protoMessageRecord = new ProtoMessageRecord();
            return protoMessageRecord;
        }
        Object[] objects = {"", "", "", RecordItem.class, "", KindVerifier.INSTANCE, ""};
        MessageSchemaInfo schemaInfo = new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
        return schemaInfo;
    }
}
