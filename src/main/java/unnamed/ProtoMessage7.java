/*
 * Protobuf-lite style message with a bit field and a single name string. Its one shared default
 * instance is built and registered when the class loads. A dispatch method maps a method number to
 * an init flag, schema info, a new instance, a builder or that default instance.
 */
package unnamed;

public final class ProtoMessage7 extends ProtoMessageBase {

    private static final ProtoMessage7 DEFAULT_INSTANCE;
    private int bitField;
    private String name;

    public ProtoMessage7() {
        this.name = "";
    }

    static {
        ProtoMessage7 protobufMessage = new ProtoMessage7();
        DEFAULT_INSTANCE = protobufMessage;
        ProtoMessageBase.registerDefaultInstance(ProtoMessage7.class, protobufMessage);
    }

    @Override
    public final Object newMethodToInvoke(int method) {

        // The switch is on method minus one, so method 1 yields byte 1, 3 the message info, 4 a
        // fresh instance, 5 a builder and 6 the default instance.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objectsToCheck = {"", ""};
                ProtoMessage7 protobufMessage = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(protobufMessage, "", objectsToCheck);
            case 3:
                ProtoMessage7 protobufMessage2 = new ProtoMessage7();
                return protobufMessage2;
            case 4:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

}
