/*
 * Message type that gives the message runtime its schema, new instances and the shared default
 * instance through dynamicMethod, keyed by the index that ProtoFieldKind.methodIndex derives.
 */
package unnamed;

public final class ProfileMessage extends ProtoMessageBase {
    private static final ProfileMessage DEFAULT_INSTANCE = new ProfileMessage();
    private int bitField;
    private String title = "";
    private String subtitle = "";

    static {
        ProtoMessageBase.registerDefaultInstance(ProfileMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodsToGeneratedMessageType, ProtoMessageBase generatedMessage) {
        Object[] objArr;
        switch (ProtoFieldKind.methodIndex(methodsToGeneratedMessageType)) {
            case 2:
                objArr = new Object[3];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                // Each call builds a new empty message, separate from the shared default.
                return new ProfileMessage();
            case 4:
                return new DefaultInstanceProvider(DEFAULT_INSTANCE);
        }
        // Indexes other than 2, 3 and 4 produce null.
        return null;
    }
}
