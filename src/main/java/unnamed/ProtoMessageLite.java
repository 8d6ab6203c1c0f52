/*
 * Defines a protobuf-lite message with a bit field and a name string. It registers its default
 * instance when the class loads and answers the runtime's method requests through dispatch.
 */
package unnamed;

public final class ProtoMessageLite extends LiteMessageBase {
    private static final ProtoMessageLite DEFAULT_INSTANCE;
    private int bitField0;
    private String name = "";

    static {
        ProtoMessageLite protoMessageLite = new ProtoMessageLite();
        DEFAULT_INSTANCE = protoMessageLite;
        // Registering in the static block ensures the default instance exists before any dispatch
        // call can return it.
        LiteMessageBase.registerDefault(ProtoMessageLite.class, protoMessageLite);
    }

    @Override
    public final Object dispatch(int methodToInvoke, LiteMessageBase usage) {
        // The request code is mapped to an ordinal: 2 yields the message layout info, 3 a fresh
        // instance, 4 a provider of the default instance, and any other code null.
        int method = StringFormat.ordinal(methodToInvoke);
        if (method != 2) {
            if (method != 3) {
                if (method != 4) {

                    return null;
                } else {
                    return new DefaultInstanceProvider(DEFAULT_INSTANCE);

                }
            } else {
                return new ProtoMessageLite();

            }
        } else {
            Object[] objects = new Object[]{
                    "",
                    "",
            };
            return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
        }
    }
}
