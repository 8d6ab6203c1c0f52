/*
 * Message type with string, long and nested-message fields. Its dynamicMethod gives the message
 * runtime a five-slot schema description, fresh instances and the shared default instance.
 */
package unnamed;

public final class SettingsMessage3 extends ProtoMessageBase {
    private static final SettingsMessage3 DEFAULT_INSTANCE = new SettingsMessage3();
    private int bitField;
    private String key = "";
    private String value = "";
    private long timestamp;
    private SubMessage nestedMessage;

    static {
        // DEFAULT_INSTANCE is declared above, so static initialization creates it before this
        // block registers it. Reversing the order would register null.
        ProtoMessageBase.registerDefaultInstance(SettingsMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodsToGeneratedMessageType, ProtoMessageBase generatedMessage) {
        Object[] objArr;
        switch (ProtoFieldKind.methodIndex(methodsToGeneratedMessageType)) {
            case 2:
                objArr = new Object[5];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                objArr[3] = "";
                objArr[4] = "";
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new SettingsMessage3();
            case 4:
                return new DefaultInstanceProvider(DEFAULT_INSTANCE);
        }
        // Any other method index returns null.
        return null;
    }
}
