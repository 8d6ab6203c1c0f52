/*
 * A generated-style protocol message with two boolean fields and a string field. dynamicMethod
 * answers ordinal 2 with schema info, 3 with a new instance and 4 with a DefaultInstanceProvider
 * over the shared default instance; every other ordinal returns null.
 */
package unnamed;

public final class StringMessage extends ProtoMessage {
    private static final StringMessage defaultInstance = new StringMessage();
    private int bitField0_;
    private boolean visible;
    private boolean enabled;
    /**
     * Starts non-null.
     */
    private String text = "";

    static {
        ProtoMessage.registerDefaultInstance(StringMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(
            final int fieldNumber,
            final ProtoMessage generatedMessage) {
        int wtType = ProtoFieldKind.ordinal(fieldNumber);
        
        switch (wtType) {
            case 2:
                Object[] fieldObjects =
                        {
                                "", "", "", ""
                        };
                
                return new MessageInfo(
                        StringMessage.defaultInstance,
                        "",
                        fieldObjects);
            case 3:
                return new StringMessage();
            case 4:
                return new DefaultInstanceProvider(StringMessage.defaultInstance);
        }
        
        return null;
    }
}
